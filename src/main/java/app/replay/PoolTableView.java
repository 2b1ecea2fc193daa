/*
 * Draws a pool table as a scene2d Group and keeps its overlays in step with the match. The
 * constructor takes the table size from the layout, scaled by Physics.SPEED_LIMIT, plus a margin,
 * wraps each simulated Ball in a BallSprite, and builds cushion-highlight actors and a turn
 * marker. On the first draw, ensureBuffers paints the table base and the cushion art once into two
 * offscreen frame buffers through renderToBuffer. Each later draw lays the under buffer, then the
 * balls, then the over buffer, and then the child actors. updateUI reads the listener's current
 * Aim to pulse selected balls and to show or hide the notice, highlights and marker.
 */
package app.replay;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.ScaledFrameBuffer;
import app.game.UiFactory;
import app.task.AbstractPoolMatch;
import app.tasks.TaskRunner;
import app.ui.BlendImage;
import app.math.Angles;
import billiards.game.Aim;
import billiards.game.Ball;
import billiards.game.BallState;
import billiards.game.ChainSimulation;
import billiards.game.CushionSegment;
import billiards.game.Physics;
import billiards.game.Player;
import billiards.game.Table2;

public class PoolTableView extends Group implements Disposable {

	public final AbstractPoolMatch match;
	public final ChallengeListener player;
	public final Table2 tableLayout;
	public final ChainSimulation state;
	public final ArrayList<BallSprite> balls;

	/**
	 * One pulsing actor per disabled segment, in segment order; updateMarkers compares each one's
	 * position in this list with shot.pocket, and its Boolean user object records whether it is
	 * currently scaled in.
	 */
	public final ArrayList<Actor> cushionHighlights = new ArrayList<>();
	/**
	 * Keyed by a cushion's ballId; filled by addCushionHighlight and shown as a group by
	 * updateMarkers only while the table phase is 2.
	 */
	public final LinkedHashMap<Byte, List<Actor>> highlightsBySide = new LinkedHashMap<>();
	/**
	 * Its user object holds the Byte ballId of the pocket currently marked, or null when no pocket
	 * is marked.
	 */
	public final VisImage turnMarker = new VisImage(AppHelper.getDrawable2("Big_Pockets@4"));

	/**
	 * ballSize holds the scaled tableLayout.halfWidth*2, so halfHeight equals
	 * tableLayout.halfWidth in pixels, while halfWidth is the scaled halfLength.
	 */
	public final float ballSize;
	public final float halfWidth;
	public final float halfHeight;

	public final float canvasWidth;
	public final float canvasHeight;

	public final float halfCanvasWidth;
	public final float halfCanvasHeight;

	/**
	 * Both stay null until ensureBuffers creates them on the first draw; dispose sets them back to
	 * null.
	 */
	public ScaledFrameBuffer overFrame;
	public ScaledFrameBuffer underFrame;

	public final EventBuffer tableFx = new EventBuffer(0);

	public final DisposableRegistry resources = new DisposableRegistry();

	/**
	 * Scratch colour used by drawFrames and renderToBuffer to restore the batch colour after they
	 * change it.
	 */
	public final Color savedColor = new Color();

	/**
	 * Returns this for any point, so the group claims every hit test and its children never become
	 * touch targets.
	 */
	@Override
	public final Actor hit(float x, float y, boolean touchable) {
		return this;
	}

	/**
	 * Worked example: with a scaled playing length of 800 px, canvasWidth is 800 + 196 = 996 and
	 * halfCanvasWidth is 498.
	 */
	public PoolTableView(AbstractPoolMatch match) {
		this.match = match;
		this.player = match.listener;
		state = match.table;
		tableLayout = state.bounds;

		final LinkedList<Ball> items = state.bodies;

		balls = new ArrayList<>(items.size());

		// Sprites are created in the order of state.bodies, so the index in balls follows the body
		// list.
		for (Ball item : items) {
			balls.add(new BallSprite(item));
		}

		final float width = (float) (tableLayout.halfLength*2 * Physics.SPEED_LIMIT);
		ballSize = (float) (tableLayout.halfWidth*2 * Physics.SPEED_LIMIT);

		halfWidth = width/2;
		halfHeight = ballSize/2;

		// margin around the playing surface
		final float buffer = 98*2;

		canvasWidth = width + buffer;
		canvasHeight = ballSize + buffer;

		halfCanvasWidth = canvasWidth / 2;
		halfCanvasHeight = canvasHeight / 2;

		// Must stay after the size fields are set, because the listener receives this view.
		addListener(new ModeTouchListener(this, 2));

		// The size is set before the highlight loop because addCushionHighlight positions actors
		// from getWidth and getHeight, which would still be zero otherwise.
		setSize(canvasWidth, canvasHeight);

		setOrigin(Align.center);

		// Only disabled segments get a pulsing actor; enabled ones are painted as closed pockets
		// by drawCushions instead.
		for (final CushionSegment wall : state.bounds.segments) {
			if (wall.enabled) continue;

			final Actor actor = new VisImage("Big_Pockets@1");
			actor.setTouchable(Touchable.disabled);
			actor.setOrigin(Align.center);

			final BallState wx = wall.cushion;

			actor.setPosition(
				toScreenX(wx.position.x),
				toScreenY(wx.position.y),
			  Align.center);

			// Alpha swings between 0.5 and 0.75, one second each way, for as long as the actor
			// lives.
			actor.addAction(Actions.forever(Actions.sequence(
			  Actions.alpha(0.50f, 1.0f),
			  Actions.alpha(0.75f, 1.0f)
			)));

			// Starts at scale 0 and flagged FALSE, so it stays invisible until updateMarkers
			// scales it in.
			actor.setScale(0.0f);
			actor.setUserObject(Boolean.FALSE);

			cushionHighlights.add(actor);

			// flag 2 and flag 4 each stand for a pair of cushions
			for (final int e : wx.flags) {
				// Codes other than 2 and 4 are passed through unchanged; addCushionHighlight
				// places only 8, 10, 12, 16, 18 and 20, and any other code lands at the group's
				// origin.
				final byte w = wx.ballId;
				if (e == 2) {
					addCushionHighlight( w, 10);
					addCushionHighlight( w, 18);
				} else
				if (e == 4) {
					addCushionHighlight( w, 12);
					addCushionHighlight( w, 20);
				} else {
					addCushionHighlight( w, e);
				}
			}
		}

		// Scale 0 with a null user object is the "no pocket marked" state that updateMarkers
		// checks.
		turnMarker.setTouchable(Touchable.disabled);
		turnMarker.setOrigin(Align.center);
		turnMarker.setUserObject(null);
		turnMarker.setScale(0);
	}

	public static final Drawable ballShade = AppHelper.getDrawable2("ball_shade");
	public static final Drawable ballShadow = AppHelper.getDrawable2("ball_shadow");

	/**
	 * Drops the pulse actions added by updateUI and restores opaque white and scale 1; scale is
	 * sent to the ball shader as the brightness uniform.
	 */
	public final void resetBalls() {
		for (final BallSprite ball : balls) {
			ball.clearActions();
			ball.setColor(1, 1, 1, 1);
			ball.scale = 1.0f;
		}
	}

	/**
	 * Only detaches the actors from their parent; they stay in highlightsBySide so updateMarkers
	 * can attach them again.
	 */
	public final void clearHighlights() {
		for (final Map.Entry<Byte, List<Actor>> k : highlightsBySide.entrySet()) {
			final List<Actor> selectedHighlights = k.getValue();
			for (final Actor x: selectedHighlights) {
				x.remove();
			}
		}
	}

	/**
	 * Codes 8 and 16 use the short-cushion texture and every other code uses the long one. The
	 * texture goes into resources, so it is released with the view. The list for this side is
	 * created on first use. The position is computed in the group's own coordinates and offset by
	 * getX and getY as they are when this runs.
	 */
	public final void addCushionHighlight(byte index, int code) {
		final String highlightText;
		highlightText = (code == 8 || code == 16? "highlighted-short-cushion.png":"highlighted-long-cushion.png");
		TextureRegionDrawable highlight = AppHelper.loadRegionDrawable("table/"+highlightText, resources);
		final BlendImage actor = new BlendImage(highlight);

		// Colour blends by source alpha, while alpha uses ONE as the source factor so the
		// highlight's alpha adds onto what is beneath it.
		actor.srcColorFactor = GL20.GL_SRC_ALPHA;
		actor.dstColorFactor = GL20.GL_ONE_MINUS_SRC_ALPHA;
		actor.srcAlphaFactor = GL20.GL_ONE;
		actor.dstAlphaFactor = GL20.GL_ONE_MINUS_SRC_ALPHA;

		actor.setTouchable(Touchable.disabled);
		actor.setOrigin(Align.center);

		final Byte bx = index;
		List<Actor> actors = highlightsBySide.get(bx);
		if(actors == null) {
			highlightsBySide.put(index, actors = new ArrayList<>());
		}

		// Colour alternates between the two values every 0.5 s, forever.
		actor.setColor(new Color(0xFFFFFF22));
		actor.addAction(Actions.forever(Actions.sequence(
		  Actions.color(new Color(0x00000044), 0.5f),
		  Actions.color(new Color(0xFFFFFF22), 0.5f)
		)));

		actors.add(actor);

		final float x, y;

		// 10 and 12 sit above and below centre, with 12 mirrored vertically. 8 and 16 sit outside
		// the left and right ends, with 16 turned 180°. 18 and 20 sit above and below, right of
		// centre, mirrored. Example for code 8: with canvasWidth 996, halfWidth 400 and prefWidth
		// 20, x = 498 − 410 = 88.
		switch (code) {
			case 12: {
				actor.setScaleY(-1);
				x = + getWidth() / 2 - actor.getPrefWidth() / 2;
				y = - (halfHeight - 1) + getHeight() / 2 - actor.getPrefHeight() / 2;
			} break;

			case 10: {
				x = + getWidth() / 2 - actor.getPrefWidth() / 2;
				y = + (halfHeight - 1) + getHeight() / 2 + actor.getPrefHeight() / 2;
			} break;

			case 8: {
				x = + getWidth() / 2 - (halfWidth + actor.getPrefWidth()/2);
				y = getHeight() / 2;
			} break;

			case 16: {
				actor.setRotation(180f);
				x = getWidth() / 2 + (halfWidth + actor.getPrefWidth()/2);
				y = getHeight() / 2;
			} break;

			case 18: {
				actor.setScaleX(-1);
				x = + getWidth() / 2 + actor.getPrefWidth()/2;
				y = + (halfHeight - 1) + getHeight() / 2 + actor.getPrefHeight() / 2;
			} break;

			case 20: {
				actor.setScale(-1);
				x = + getWidth() / 2 + actor.getPrefWidth()/2;
				y = getHeight() / 2 - (halfHeight - 1) - actor.getPrefHeight() / 2;
			} break;

			default: {
				x = 0;
				y = 0;
			}
		}

		actor.setPosition(getX()+ x, getY() + y, Align.center);
	}

	/**
	 * Draws in three passes so every shadow lies under every ball and every shade lies over them.
	 * The first pass multiplies each tint's alpha by parentAlpha in place, and the later passes
	 * read that product; balls at or below 0.01 are skipped in all three.
	 */
	public void drawBalls(final Batch batch, float parentAlpha) {
		for (final BallSprite ball : balls) {
			if((ball.tint.a *= parentAlpha) <= 0.01f) continue;
			batch.setColor(ball.tint);
			// Shadows are pushed away from the centre in proportion to distance: a ball at x = 240
			// casts its shadow centred at 242.
			this.shadowX = (ball.getX()+ ball.getX()/120) - BallSprite.outerRadius;
			this.shadowY = (ball.getY()+ ball.getY()/120) - BallSprite.outerRadius;
			ballShadow.draw(batch, shadowX, shadowY, BallSprite.outerSize, BallSprite.outerSize);
		}

		// The current shader is kept so that it can be put back after the number pass, which
		// switches shaders.
		final ShaderProgram shader = batch.getShader();

		batch.setShader(BallSprite.ballShader);
		for (final BallSprite ball : balls) {
			if ((ball.tint.a) <= 0.01f) continue;
			batch.setColor(ball.tint);
			final ShaderProgram ballShader = BallSprite.ballShader;
			// Uniforms are set per ball and followed by a flush, because a batched draw would
			// render every ball with the uniforms set last.
			if (ballShader != null) {
				ballShader.bind();
				ballShader.setUniformMatrix("matrix", ball.transform);
				ballShader.setUniformi("ballNumber", ball.ballState.number);
				ballShader.setUniformf("brightness", ball.scale);
			}
			batch.draw(BallSprite.numberTexture, ball.getX()-BallSprite.radius, ball.getY()-BallSprite.radius, BallSprite.diameter, BallSprite.diameter);
			batch.flush();
		}

		batch.setShader(shader);

		for (final BallSprite ball : balls) {
			if ((ball.tint.a) <= 0.01f) continue;
			batch.setColor(ball.tint);
			ballShade.draw(batch, ball.getX()-BallSprite.innerRadius, ball.getY()-BallSprite.innerRadius, BallSprite.innerSize, BallSprite.innerSize);
		}
	}

	public float shadowX, shadowY;

	@Override
	public final void draw(final Batch batch, float parentAlpha) {
		// Must run before drawOriented, which reads both frame-buffer textures.
		ensureBuffers(batch);
		drawOriented(batch, parentAlpha);
	}

	/**
	 * Moves the group by half the canvas for the duration of drawFrames and then moves it back, so
	 * children drawn by super.draw keep their real position. The active branch swaps the axes
	 * (−halfCanvasHeight, +halfCanvasWidth), matching the −90° rotation drawTableBase uses outside
	 * the inactive case.
	 */
	public final void drawOriented(final Batch batch, float parentAlpha) {
		if(AppHelper.isInactive()) {
			setX(getX() + halfCanvasWidth);
			setY(getY() + halfCanvasHeight);
			drawFrames(batch, parentAlpha);
			setX(getX() - halfCanvasWidth);
			setY(getY() - halfCanvasHeight);
		} else {
			setX(getX() - halfCanvasHeight);
			setY(getY() + halfCanvasWidth);
			drawFrames(batch, parentAlpha);
			setX(getX() + halfCanvasHeight);
			setY(getY() - halfCanvasWidth);
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	public final void dispose() {
		// Each field is cleared before its buffer is posted to the main thread, so a second
		// dispose posts nothing more, and a later draw would build fresh buffers.
		final ScaledFrameBuffer buffer1 = underFrame;
		underFrame = null;
		if(buffer1 != null) AppHelper.postToMain(new TaskRunner(buffer1, 10));

		final ScaledFrameBuffer buffer2 = overFrame;
		overFrame = null;
		if(buffer2 != null) AppHelper.postToMain(new TaskRunner(buffer2, 10));

		resources.dispose();
	}

	/**
	 * Inverts toScreenX and toScreenY: it centres canvas-local coordinates and divides by
	 * Physics.SPEED_LIMIT. A touch at (halfCanvasWidth, halfCanvasHeight) reaches the tracker as
	 * (0, 0). Only a BattleScreen listener with a tracker receives it.
	 */
	public static void sendTouch(PoolTableView actor, int pointer, float x, float y) {
		final float centeredX = x - actor.halfCanvasWidth;
		final float centeredY = y - actor.halfCanvasHeight;

		final ChallengeListener playerA = actor.player;
		if(playerA instanceof BattleScreen) {
			final BattleScreen playerB = ((BattleScreen) playerA);
			final float dx = (float) (centeredX / Physics.SPEED_LIMIT);
			final float dy = (float) (centeredY / Physics.SPEED_LIMIT);
			if (playerB.tracker != null) playerB.tracker.onTableTouch(dx, dy, pointer);
		}
	}

	/**
	 * Draws in the group's transform, with local (0, 0) at the table centre. Both buffers are
	 * drawn from +halfCanvasHeight with a negative height, which flips them vertically, because
	 * frame-buffer textures are stored bottom-up.
	 */
	public final void drawFrames(Batch batch, float parentAlpha) {
		final Color argColor = batch.getColor();
		final Color savedColor = this.savedColor;
		savedColor.set(argColor);
		batch.setColor(1, 1, 1, parentAlpha);

		// Must stay paired with resetTransform below, or later actors would draw in this group's
		// transform.
		applyTransform(batch, computeTransform());

		final Texture u = underFrame.getColorBufferTexture();
		batch.draw(u, -halfCanvasWidth, halfCanvasHeight, canvasWidth, -canvasHeight);
		batch.flush();

		drawBalls(batch, parentAlpha);

		// drawBalls leaves the batch tinted with the last ball's colour, so the colour is reset
		// before the over buffer.
		batch.setColor(1, 1, 1, parentAlpha);

		final Texture o = overFrame.getColorBufferTexture();
		batch.draw(o, -halfCanvasWidth, halfCanvasHeight, canvasWidth, -canvasHeight);

		resetTransform(batch);

		batch.setColor(savedColor);
	}

	/**
	 * Scratch storage through which renderToBuffer carries the caller's blend functions across the
	 * offscreen pass.
	 */
	public int blendSrc, blendDst, blendSrcAlpha, blendDstAlpha;

	/**
	 * Stops the caller's batch, saves its blend functions, projection and colour, and renders into
	 * sharedBuffer. Index 0 draws the cushions; any other index draws the table base. It then
	 * restores the saved state and restarts the batch, so the caller keeps drawing as if nothing
	 * happened. The registry is disposed in finally: textures loaded for this one-off pass are
	 * freed even on failure, while the buffer keeps the pixels.
	 */
	public final void renderToBuffer(ScaledFrameBuffer sharedBuffer, Batch batch, final IndexedItem arg) {
		final Color argColor = this.savedColor;
		final DisposableRegistry registry = new DisposableRegistry();

		try {
			batch.end();

			blendSrc = batch.getBlendSrcFunc();
			blendDst = batch.getBlendDstFunc();
			blendSrcAlpha = batch.getBlendSrcFuncAlpha();
			blendDstAlpha = batch.getBlendDstFuncAlpha();

			Matrix4 projectionMatrix = new Matrix4(batch.getProjectionMatrix());

			argColor.set(batch.getColor());

			sharedBuffer.begin();
			batch.begin();

			switch (arg.index) {
				case 0: {
					arg.item.drawCushions(batch, registry);
				} break;
				default: {
					arg.item.drawTableBase(batch, registry);
				}
			}

			batch.end();
			sharedBuffer.end();

			batch.setProjectionMatrix(projectionMatrix);
			batch.setColor(argColor);

			batch.setBlendFunctionSeparate(blendSrc, blendDst, blendSrcAlpha, blendDstAlpha);

			batch.begin();
		} finally {

			registry.dispose();
		}
	}

	/**
	 * Loads cushion art named after the listener's label and falls back to the "private" set if
	 * loading throws. A camera of canvas size centred on the origin puts (0, 0) at the table
	 * centre. Each texture is drawn mirrored with negative sizes, so one image serves every side.
	 */
	public void drawCushions(final Batch batch, DisposableRegistry registry) {
		final ChallengeListener argAvatar = this.player;
		Drawable r;
		Drawable b;
		try {
			r = AppHelper.loadRegionDrawable("table/"+argAvatar.getLabel() +"-short-cushion.png", registry);
			b = AppHelper.loadRegionDrawable("table/"+argAvatar.getLabel() +"-long-cushion.png", registry);
		} catch (Exception e) {
			e.printStackTrace();
			r = AppHelper.loadRegionDrawable("table/"+"private"+"-short-cushion.png", registry);
			b = AppHelper.loadRegionDrawable("table/"+"private"+"-long-cushion.png", registry);
		}

		OrthographicCamera camera = new OrthographicCamera(canvasWidth, canvasHeight);

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.setColor(1, 1, 1, 1);

		final float btl = 1f;
		// Cushions are pulled 1 px inward on tables with pockets and 3 px on tables without.
		final float overlapFix = tableLayout.withPockets? btl : 3f;

		batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		r.draw(batch, -(halfWidth - overlapFix + r.getMinWidth()), -r.getMinHeight()/2, r.getMinWidth(), r.getMinHeight());
		r.draw(batch, +(halfWidth - overlapFix + r.getMinWidth()), +r.getMinHeight()/2, -r.getMinWidth(), -r.getMinHeight());

		b.draw(batch, -b.getMinWidth(), +(halfHeight - overlapFix), b.getMinWidth(), b.getMinHeight());
		b.draw(batch, -b.getMinWidth(), -(halfHeight - overlapFix), b.getMinWidth(), -b.getMinHeight());

		b.draw(batch, +b.getMinWidth(), +(halfHeight - overlapFix), -b.getMinWidth(), b.getMinHeight());
		b.draw(batch, +b.getMinWidth(), -(halfHeight - overlapFix), -b.getMinWidth(), -b.getMinHeight());

		// Alpha now uses ONE as the source factor, so the closed-pocket images add their alpha
		// over the cushions.
		batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);

		final Drawable cornerClosed = AppHelper.loadRegionDrawable("table/corner-pocket-closed.png", registry);
		final Drawable centerClosed = AppHelper.loadRegionDrawable("table/center-pocket-closed.png", registry);

		// Each enabled segment gets a closed pocket: centre art where x is 0, corner art
		// elsewhere. Corners shift 30 px toward the centre horizontally and 32 px vertically and
		// are flipped by quadrant. Example: a corner at positive x spans [x−30, x+w−30], drawn
		// mirrored. Centre pockets shift 6 px toward the long axis.
		for (final CushionSegment segment : tableLayout.segments) {
			final BallState wx = segment.cushion;

			// enabled segments are drawn as closed pockets
			if (segment.enabled) {
				final Drawable subCorner = wx.position.x == 0? centerClosed : cornerClosed;
				final float w = subCorner.getMinWidth();
				final float h = subCorner.getMinHeight();

				final float x =  (float) (wx.position.x * Physics.SPEED_LIMIT) - (w)/2;
				final float y1 = (float) (wx.position.y * Physics.SPEED_LIMIT) - (h)/2;
				float h1 = h, y = y1, w1 = w, x1 = x;

				if (wx.position.x == 0) {
					y -= 6f;
					if (wx.position.y < 0) { y += h + 12f; h1 = -h;}
				} else {
					y -= 32f;
					x1 += 30f;
					if (wx.position.y < 0) { y += h + 64f; h1 = -h;}
					if (wx.position.x > 0) {x1 += w - 60; w1 = -w;}
				}

				subCorner.draw(batch, x1, y, w1, h1);
			}
		}

		batch.flush();
	}

	/**
	 * Draws the listener-tinted background four times, mirrored into the quadrants around the
	 * centre origin. It then adds the label image, rotated −90° unless inactive, and a 2 px
	 * separator centred a quarter of the playing length left of centre. Any exception there is
	 * swallowed, so the plain background remains. Pockets and cushion shadows follow only on
	 * tables with pockets.
	 */
	public void drawTableBase(Batch batch, DisposableRegistry registry) {

		final Table2 tableB = tableLayout;
		final float halfHeightvar = halfHeight;
		final float argBorder;
		argBorder = halfHeightvar;

		final TextureRegionDrawable r = AppHelper.loadRegionDrawable("table/overlay-bg.jpg", registry);
		final Drawable argTexture = AppHelper.tintDrawable(r, player.getColor());

		final OrthographicCamera screen = new OrthographicCamera(canvasWidth, canvasHeight);

		screen.update();
		batch.setProjectionMatrix(screen.combined);

		batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);

		batch.setColor(1, 1, 1, 1);
		argTexture.draw(batch, -argTexture.getMinWidth(), 0, argTexture.getMinWidth(), argTexture.getMinHeight());
		argTexture.draw(batch, argTexture.getMinWidth(), 0, -argTexture.getMinWidth(), argTexture.getMinHeight());

		argTexture.draw(batch, -argTexture.getMinWidth(), 0, argTexture.getMinWidth(), -argTexture.getMinHeight());
		argTexture.draw(batch, argTexture.getMinWidth(), 0, -argTexture.getMinWidth(), -argTexture.getMinHeight());

		try {
			final Drawable argTexture2 = AppHelper.loadRegionDrawable("table/" + player.getLabel() + ".png", registry);

			if (argTexture2 != null) {
				Image arg = new Image(argTexture2);

				arg.setOrigin(Align.center);
				arg.setRotation(AppHelper.isInactive() ? 0 : -90);
				arg.setPosition(0, 0, Align.center);

				arg.draw(batch, 1);

				final Drawable s = AppHelper.getDrawable2("gradient_v_separator");

				float width = (float) (-tableB.halfLength * Physics.SPEED_LIMIT);
				float pcX = (width)/2 - 1f;
				s.draw(batch, pcX, -argBorder, 2, ballSize);
			}
		} catch (Exception e) {

		}

		if (tableB.withPockets) {
			final Drawable cornerPocket = AppHelper.loadRegionDrawable("table/corner-pocket.png", registry);
			final Drawable centerPocket = AppHelper.loadRegionDrawable("table/center-pocket.png", registry);

			for (final CushionSegment segment : tableB.segments) {
				final BallState resource = segment.cushion;
				final Drawable pocketDrawable = resource.position.x == 0 ? centerPocket : cornerPocket;
				final float width = pocketDrawable.getMinWidth();
				final float height = pocketDrawable.getMinHeight();

				float x = (float) (resource.position.x * Physics.SPEED_LIMIT) - width / 2;
				final float y1 = (float) (resource.position.y * Physics.SPEED_LIMIT) - height / 2;
				float y2 = y1;
				float w = width, h = height;

				// Pockets below the centre line are flipped vertically, and those right of it
				// horizontally, so a single texture fits every corner.
				if (resource.position.y < 0) {
					y2 += height;
					h = -h;
				}
				if (resource.position.x > 0) {
					x += width;
					w = -w;
				}

				pocketDrawable.draw(batch, x, y2, w, h);
			}

			final Drawable shortShadow = AppHelper.loadRegionDrawable("table/short-shadow.png", registry);
			final Drawable longShadow = AppHelper.loadRegionDrawable("table/long-shadow.png", registry);

			// Shadows sit 6 px inside the playing edges.
			final float i = 6f;
			shortShadow.draw(batch, -(shortShadow.getMinWidth() + halfWidth - i), -shortShadow.getMinHeight() / 2, shortShadow.getMinWidth(), shortShadow.getMinHeight());
			shortShadow.draw(batch, +(shortShadow.getMinWidth() + halfWidth - i), +shortShadow.getMinHeight() / 2, -shortShadow.getMinWidth(), -shortShadow.getMinHeight());

			longShadow.draw(batch, -longShadow.getMinWidth(), +(halfHeight - i), longShadow.getMinWidth(), longShadow.getMinHeight());
			longShadow.draw(batch, -longShadow.getMinWidth(), -(halfHeight - i), longShadow.getMinWidth(), -longShadow.getMinHeight());

			longShadow.draw(batch, +longShadow.getMinWidth(), +(halfHeight - i), -longShadow.getMinWidth(), longShadow.getMinHeight());
			longShadow.draw(batch, +longShadow.getMinWidth(), -(halfHeight - i), -longShadow.getMinWidth(), -longShadow.getMinHeight());
		}

		batch.flush();
	}

	/**
	 * Acts only while the notice is on a stage, fading it over 0.3 s and then removing it.
	 */
	public final void hideNotice() {
		if(notice != null && notice.getStage() != null) {
			notice.clearActions();
			notice.addAction(sequence(fadeOut(0.3f), Actions.removeActor()));
		}
	}

	/**
	 * Runs on every draw but renders a buffer only while that buffer is null, so the art is
	 * painted once per buffer lifetime. Sizes are rounded up: a canvas of 996.4 px gets a 997 px
	 * buffer. Index 1 fills the under buffer with the base; index 0 fills the over buffer with the
	 * cushions.
	 */
	public final void ensureBuffers(final Batch batch) {
		final ScaledFrameBuffer buffer1 = underFrame;

		if(buffer1 == null) {
			if(buffer1 != null) buffer1.dispose();

			underFrame = UiFactory.renderToTexture(
			  MathUtils.ceil(canvasWidth),
			  MathUtils.ceil(canvasHeight),
			  false);

			renderToBuffer(underFrame, batch, new IndexedItem(this, 1));
		}

		final ScaledFrameBuffer buffer2 = overFrame;

		if(buffer2 == null) {
			if(buffer2 != null) buffer2.dispose();

			overFrame = UiFactory.renderToTexture(
			  MathUtils.ceil(canvasWidth),
			  MathUtils.ceil(canvasHeight),
			  false);

			renderToBuffer(overFrame, batch, new IndexedItem(this, 0));
		}
	}

	/**
	 * Acts only for a BattleScreen listener. Mode 0 just resets the balls. Otherwise each selected
	 * body's sprite, matched by ball number, pulses grey to white every 0.75 s and is brightened
	 * to 1.4; the inner loop stops at the first match.
	 */
	public final void updateUI() {
		if(player instanceof BattleScreen) {
			final BattleScreen listener = (BattleScreen) player;
			final Aim shot = listener.currentShot;
			if(shot.mode == 0) resetBalls();
			else {
				final Set<Ball> selectedBodies = state.selectedBodies;
				resetBalls();
				if(selectedBodies != null && !selectedBodies.isEmpty()) {
					for (final Ball w : selectedBodies) {
						for (final BallSprite selectedBall: balls) {
							if (selectedBall.ballState.number == w.number) {
								selectedBall.addAction(forever(sequence(
								  color(new Color(0.5f, 0.5f, 0.5f, 1f), 0.75f),
								  color(new Color(1f, 1f, 1f, 1f), 0.75f))));

								selectedBall.scale = 1.4f;
								break;
							}
						}
					}
				}
			}
			updateNotice(shot);
			updateMarkers(shot);
		}
	}

	/**
	 * Maps a physics coordinate to canvas-local pixels; with a scaled value of 100 and
	 * halfCanvasWidth 498, the result is 598.
	 */
	public final float toScreenX(double value) {
		return (float) (value * Physics.SPEED_LIMIT) + halfCanvasWidth;
	}

	public final float toScreenY(double value) {
		return (float) (value * Physics.SPEED_LIMIT) + halfCanvasHeight;
	}

	public VisLabel notice;

	/**
	 * Creates the label on first use. The notice is hidden in phase 0, when turnAction is 2, or
	 * when a pocket is called outside phase 2. With no pocket called, it shows the calling text,
	 * choosing the You or Opponent key and substituting the player's name. A called pocket in
	 * phase 2 shows the cushion-contact text. The sound plays only when text is set.
	 */
	public final void updateNotice(final Aim shot) {
		if(notice == null) {
			Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("b-medium"));
			style.background = AppHelper.getDrawable2("bg_notice");

			VisLabel label = new VisLabel("", style);
			label.setAlignment(Align.center);
			label.setTouchable(Touchable.disabled);
			label.setSize(420, 68);
			notice = label;
		}

		final byte state = match.table.phase;

		if(state == 0 || match.turnAction == 2) {
			hideNotice();
			return;
		}
		else
		if (shot.pocket == null) {
			Player player = match.getPlayer(match.currentPlayerIndex);
			final boolean current = Angles.isLocalPlayer(player);
			final Map<String, String> map = new LinkedHashMap<>();
			map.put("turnPlayer", player.name);

			final String pattern = AppHelper.getText("CALLING_A_POCKET." + (current ? "You" : "Opponent"));
			notice.setText(TextFormat.format(pattern, map));

		} else {
			if(state == 2) notice.setText(AppHelper.getText("CUSHION_CONTACT_REQUIRED"));
			else {
				hideNotice();
				return;
			}
		}

		AppHelper.playSound("toast_message");

		notice.clearActions();

		// Sets the notice fully opaque at once, then bobs it 4 px up and back, 0.3 s each way,
		// forever.
		notice.addAction(forever(sequence(
		  alpha(1f, 0f),
		  Actions.moveBy(0, +4, 0.3f),
		  Actions.moveBy(0, -4, 0.3f)
		)));

		if(AppHelper.isInactive()) notice.setPosition((getWidth() - 544)/2, getY() + getHeight() - 50, Align.center);
		else notice.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY() - 32 + getWidth()/2 - 50, Align.center);

		// Index 0 draws the notice before the other children, so it sits beneath them.
		addActorAt(0, notice);
	}

	/**
	 * A pocket counts only once the simulation has started. Each highlight is hidden if it is the
	 * called pocket, if play has not started, or if turnAction is 2; every other highlight is
	 * shown. The Boolean user object keeps an animation from restarting on every call.
	 */
	public final void updateMarkers(Aim shot) {
		final ChainSimulation state = this.state;
		final boolean started = state.isStarted();
		final Byte pocket = started ? shot.pocket : null;
		final Actor marker = turnMarker;

		final Byte markedPocket = (Byte) marker.getUserObject();

		int index = 0;

		for (final Actor highlight : cushionHighlights) {
			final Boolean has = (Boolean) highlight.getUserObject();

			if(pocket != null && pocket == index || !started || match.turnAction == 2) {
				if(has) {
					highlight.setUserObject(Boolean.FALSE);

					highlight.clearActions();

					highlight.addAction(sequence(
					  scaleTo(0, 0, 0.2f, Interpolation.slowFast),
					  Actions.removeActor()
					));
				}
			} else {
				if(!has) {
					highlight.setUserObject(Boolean.TRUE);

					highlight.clearActions();

					// The highlight that was just marked waits 0.2 s, so it grows back after the
					// marker has shrunk away.
					highlight.addAction(sequence(
						delay(markedPocket != null && markedPocket == index? 0.2f:0.0f),
					  scaleTo(1, 1, 0.2f, Interpolation.fastSlow)
					));
					addActorAt(0, highlight);
				}
			}
			index++;
		}

		// With no pocket, the marker shrinks and is removed, and every side highlight is detached.
		if (pocket == null) {
			if (markedPocket != null) {
				marker.setUserObject(null);
				marker.clearActions();
				marker.addAction(sequence(
				  scaleTo(0, 0, 0.2f, Interpolation.slowFast),
				  Actions.removeActor())
				);
			}
			clearHighlights();
		} else {
			final BallState wall = state.bounds.cushions.get(pocket.byteValue());
			// The marker animates only when it moves to a different cushion: it shrinks, jumps,
			// turns to wall.time in degrees minus 90, and grows to 1 for ballId 1 or 4, otherwise
			// 1.2.
			if (markedPocket == null || markedPocket != wall.ballId) {
				marker.setUserObject(Byte.valueOf(wall.ballId));

				final float scale = wall.ballId == 1 || wall.ballId == 4 ? 1f : 1.2f;

				marker.clearActions();
				marker.addAction(sequence(
				  scaleTo(0, 0, 0.2f, Interpolation.slowFast),
				  moveTo(toScreenX(wall.position.x) - marker.getWidth() / 2, toScreenY(wall.position.y) - marker.getHeight() / 2, 0),
				  rotateTo((float) (wall.time * MathUtils.radiansToDegrees) - 90, 0),
				  scaleTo(scale, scale, 0.2f, Interpolation.fastSlow)
				));
				addActorAt(0, marker);
			}

			final byte wallIndex = wall.ballId;

			clearHighlights();

			// Only in phase 2 are the highlights for the marked cushion's side attached again
			// after clearHighlights.
			if (state.phase == 2) {
				final Byte bx = wallIndex;
				final List<Actor> highlights = highlightsBySide.get(bx);
				for (final Actor highlight : highlights) {
					addActorAt(0, highlight);
				}
			}
		}
	}
}
