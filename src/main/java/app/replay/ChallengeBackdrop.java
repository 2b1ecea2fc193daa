/*
 * Paints a flat tinted table base for the challenge screen and layers the screen's root group
 * under the balls. The table quads use their own origin-centred camera and blend state.
 */
package app.replay;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.task.AbstractPoolMatch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Backdrop for the challenge screen: besides the table inherited from PoolTableView, it also ticks
 * and draws the screen's root group.
 */
public final class ChallengeBackdrop
extends PoolTableView {

	public final ChallengeScreen screen;

	public ChallengeBackdrop(ChallengeScreen p_screen, AbstractPoolMatch match) {
		super(match);
		this.screen = p_screen;
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		this.screen.root.act(delta);
	}

	@Override
	public final void drawBalls(Batch batch, float parentAlpha) {
		// The root group is drawn first, so the inherited ball drawing lands on top of it.
		this.screen.root.draw(batch, parentAlpha);
		super.drawBalls(batch, parentAlpha);
	}

	@Override
	public final void drawTableBase(Batch batch, DisposableRegistry context) {

		Drawable tableDrawable = AppHelper.tintDrawable(
			AppHelper.getDrawable2("white"),
			new Color(1518046463)
		);

		// A fresh camera sized to the canvas is centred on the origin, which is why the quads
		// below are placed around (0,0).
		OrthographicCamera tableCamera = new OrthographicCamera(
			this.canvasWidth,
			this.canvasHeight
		);
		tableCamera.update();

		batch.setProjectionMatrix(tableCamera.combined);
		// GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA give normal blending for colour, while alpha
		// accumulates as srcA + dstA·(1 − srcA).
		batch.setBlendFunctionSeparate(
			770,
			771,
			1,
			771
		);
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

		// one quad per quadrant around the origin
		tableDrawable.draw(
			batch, -554.0f, 0.0f,
			554.0f,      292.0f
		);
		tableDrawable.draw(
			batch,  554.0f, 0.0f,
			-554.0f,    292.0f
		);
		tableDrawable.draw(
			batch, -554.0f, 0.0f,
			554.0f,    -292.0f
		);
		tableDrawable.draw(
			batch,  554.0f, 0.0f,
			-554.0f,    -292.0f
		);

		// Flushing submits the quads under this projection and blend state before later draws
		// change them.
		batch.flush();
	}

}
