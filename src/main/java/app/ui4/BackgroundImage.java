/*
 * Draws a VisImage and then paints a second drawable at its own minimum size, centred on the image
 * and lowered by 2.5 units.
 */
package app.ui4;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisImage;

/** Image that draws an extra drawable centered over itself. */
public final class BackgroundImage extends VisImage {
    public final Drawable background;

    public BackgroundImage(final String text, final Drawable dialog_image) {
        super(text);
        this.background = dialog_image;
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        // For a 40-wide image at x 100 with a 60-wide background, x = 100 - (60 - 40) / 2 = 90, so
        // the overhang is split evenly.
        final float x = this.getX() - (this.background.getMinWidth() - this.getWidth()) / 2;
        final float y = this.getY() - (this.background.getMinHeight() - this.getHeight()) / 2 - 2.5f;
        this.background.draw(batch, x, y, this.background.getMinWidth(), this.background.getMinHeight());
    }
}
