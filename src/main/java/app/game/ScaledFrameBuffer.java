package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Frame buffer that always restores the game stage's viewport, scaled by the
 * back buffer scale, when it ends; the passed rectangle is ignored.
 */
public final class ScaledFrameBuffer extends FrameBuffer {
    @Override
    public final void end(int x, int y, int width, int height) {
        Viewport viewport = AppHelper.game.stage.getViewport();
        float scale = Gdx.graphics.getBackBufferScale();
        // Viewport values are in logical units, and scaling converts them to back-buffer pixels.
        // E.g. width 800 at scale 2 gives 1600. The int casts truncate.
        float scaledX = viewport.getScreenX() * scale;
        float scaledY = viewport.getScreenY() * scale;
        float scaledW = viewport.getScreenWidth() * scale;
        float scaledH = viewport.getScreenHeight() * scale;
        super.end((int) scaledX, (int) scaledY, (int) scaledW, (int) scaledH);
    }

    public ScaledFrameBuffer(Pixmap.Format format, int num1, int num2, boolean stream) {
        super(format, num1, num2, stream);
    }
}
