/*
 * A ProgressBarFill whose minimum is 0, with an optional badge drawn after the bar so that it sits
 * on top.
 */
package app.game;

import app.ui.ProgressBarFill;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Progress bar that also draws an optional badge at its bottom-right
 * corner, inset by 4 pixels.
 */
public final class TrailingIconLabel extends ProgressBarFill {
    public final Drawable badge;

    public TrailingIconLabel(Drawable background, Drawable outline, Label.LabelStyle labelStyle,
                             long maxLength, long length, Drawable badge) {
        super(background, outline, labelStyle, 0L, maxLength, length);
        this.badge = badge;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (badge == null) {
            return;
        }
        // For a bar at x 100 with width 200 and a badge 30 wide, the badge is drawn at x 266, so
        // its right edge sits 4 px inside the bar.
        float iconX = getX() + getWidth() - badge.getMinWidth() - 4.0F;
        float iconY = getY() + 4.0F;
        // The badge is drawn at its minimum size, so it never stretches with the bar.
        badge.draw(batch, iconX, iconY, badge.getMinWidth(), badge.getMinHeight());
    }
}
