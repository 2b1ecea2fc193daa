/*
 * A progress bar whose fill drawable sits at full inner size inside a ClipGroup. updateFillWidth
 * narrows only that group to the progress ratio, so the fill is cut off and not stretched. The
 * group sits just inside the background's left and bottom borders.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ProgressBarFill extends ProgressBarBase {
    public final ClipGroup fillGroup;
    public final int flags;

    public ProgressBarFill(Drawable background, Drawable fill, Label.LabelStyle labelStyle, long minValue, long maxValue, long currentValue) {
        super(background, fill, labelStyle, minValue, maxValue, currentValue);
        this.flags = 8;
        this.fill.setPosition(0.0F, 0.0F);
        this.fillGroup = new ClipGroup();
        this.fillGroup.addActor(this.fill);
        this.fillGroup.setPosition(background.getLeftWidth(), background.getBottomHeight());
        // The group is inserted at child index 1, so it draws after the first child and before any
        // later ones.
        this.addActorAt(1, this.fillGroup);
    }

    public final void layout() {
        if ((this.flags & 8) != 8) {
            this.getWidth();
        }

        this.getHeight();
        super.layout();
    }

    public void updateFillWidth() {
        float progressRange = this.total - this.floor;
        float progressRatio = 1.0F;
        // A zero range counts as full. Ratios above 1 are capped, but negative ones are not. For
        // example, a floor of 0, a total of 200 and progress of 50 give 0.25.
        if (progressRange != 0.0F) {
            progressRatio = Math.min((this.progress - this.floor) / progressRange, 1.0F);
        }

        // The fill is clipped to a width proportional to the progress
        float fillWidth = this.innerWidth() * progressRatio;
        this.fillGroup.setSize(fillWidth, this.innerHeight());
    }

    public final void sizeChanged() {
        super.sizeChanged();
        // The fill itself always keeps the full inner size, and only the clip group's width
        // follows progress.
        this.fill.setSize(this.innerWidth(), this.innerHeight());
    }
}
