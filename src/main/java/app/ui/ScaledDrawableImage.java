/*
 * layout measures how far the image's drawable is stretched and sizes the overlay by the same
 * factors. draw paints the image first, then the overlay centred on the image area, and passes
 * scale and rotation along only when one of them is set.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Image that draws a second drawable centered over itself, scaled like the image.
 */
public final class ScaledDrawableImage extends Image {
    public final TextureRegionDrawable sourceDrawable;
    /**
     * Overlay size in actor units, set by layout; zero until a layout runs with a drawable.
     */
    public float drawWidth;
    public float drawHeight;

    public ScaledDrawableImage(TextureRegionDrawable drawable, TextureRegionDrawable sourceDrawable) {
        super(drawable);
        this.sourceDrawable = sourceDrawable;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // These offsets centre the overlay on the image area; e.g. a 120-wide overlay over an
        // image area 100 wide at imageX 0 starts 10 to the left.
        float x = this.getX() + this.getImageX() - (this.drawWidth - this.getImageWidth()) / 2.0F;
        float y = this.getY() + this.getImageY() - (this.drawHeight - this.getImageHeight()) / 2.0F;

        float scaleX = this.getScaleX();
        float scaleY = this.getScaleY();
        float rotation = this.getRotation();
        if (scaleX == 1.0F && scaleY == 1.0F && rotation == 0.0F) {
            this.sourceDrawable.draw(batch, x, y, this.drawWidth, this.drawHeight);
        } else {
            // The origin is turned from actor to overlay coordinates so the overlay scales and
            // rotates around the same point as the image.
            this.sourceDrawable.draw(batch, x, y, this.getOriginX() - (x - this.getX()), this.getOriginY() - (y - this.getY()), this.drawWidth, this.drawHeight, scaleX, scaleY, rotation);
        }

    }

    @Override
    public final void layout() {
        super.layout();
        if (this.getDrawable() != null) {
            // Stretch factors: e.g. a 50x50 drawable shown at 100x150 gives 2 and 3, so a 20x20
            // overlay is drawn at 40x60.
            float scaleW = this.getImageWidth();
            float scaleH = this.getImageHeight();
            float minWidth = this.getDrawable().getMinWidth();
            float minHeight = this.getDrawable().getMinHeight();
            scaleW = scaleW / minWidth;
            scaleH = scaleH / minHeight;
            this.drawWidth = this.sourceDrawable.getMinWidth() * scaleW;
            this.drawHeight = this.sourceDrawable.getMinHeight() * scaleH;
        }

    }
}
