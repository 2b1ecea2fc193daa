/*
 * Draws a fill progress bar, then paints an icon over its right end. The icon is vertically
 * centred and shifted by a fixed offset.
 */
package app.ui4;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import app.ui.ProgressBarFill;

public final class ProgressBar2 extends ProgressBarFill {
    public final Drawable icon;
    public final float iconOffsetY;

    public ProgressBar2(Drawable background, Drawable glow, Label.LabelStyle labelStyle, long value, long min, long max, Drawable icon, float iconOffsetY) {
        super(background, glow, labelStyle, value, min, max);
        this.icon = icon;
        this.iconOffsetY = iconOffsetY;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The icon's centre sits 24 left of the bar's right edge; for example, with width 200 and
        // an icon 40 wide, posX is getX() + 156.
        float posX = getX() + getWidth() - this.icon.getMinWidth() / 2.0f - 24.0f;
        float posY = getY() + (getHeight() / 2.0f) - (this.icon.getMinHeight() / 2.0f) + this.iconOffsetY;
        this.icon.draw(batch, posX, posY, this.icon.getMinWidth(), this.icon.getMinHeight());
    }
}
