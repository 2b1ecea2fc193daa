/*
 * Draws its call-out drawable larger than the given bounds: 11 px further out on each side, 13 px
 * lower at the bottom and 4 px higher at the top (y-13, height+17).
 */
package app.ui;

import app.game.ScreenLayer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.graphics.CallOutDrawable;

public final class PaddedPatch extends CallOutDrawable {

	public PaddedPatch(int[] params, int[] offsets, TextureRegion textures) {
		super(params, offsets, textures);
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		float dx = x - 11f;
		float dy = y - 7f - 6f;
		float dw = width + 22f;
		float dh = height + 17f;

		super.draw(batch, dx, dy, dw, dh);
	}
}
