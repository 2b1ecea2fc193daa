/*
 * Shows a numeric progress bar whose value is drawn with thousands grouping, for example 12345 as
 * "12,345", with the label kept centered on the end of the fill.
 */
package app.ui4;

import app.dispatch.TextFormat;
import app.ui.ProgressBarFill;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public final class CountdownValueLabel extends ProgressBarFill {
    public CountdownValueLabel(Drawable bg, Drawable fill, Label.LabelStyle labelStyle, long value, long min, long max) {
        super(bg, fill, labelStyle, value, min, max);
    }

    @Override
    public String formatProgress(long progress) {
        return TextFormat.formatNumber(progress, "#,###");
    }

    @Override
    public void updateFillWidth() {
        super.updateFillWidth();
        float x = fillGroup.getX();
        float y = fillGroup.getWidth();
        float height = getHeight();
        // After the parent sizes the fill, the label's center is set to the fill's right edge and
        // half the bar's height, so it moves with the progress.
        label.setPosition((float) (x + y), (float) (height / 2f), Align.center);
    }
}
