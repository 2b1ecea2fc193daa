/*
 * Progress bar that retints its fill from the progress fraction before handing the value to the
 * base class.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.ui.ProgressBarBase;

public final class CountdownLabel extends ProgressBarBase {
    @Override
    public void setProgress(long progress) {
        // Fill colour shifts from red towards green as progress grows
        float ratio = (float) progress / this.total;
        // Both channels are offset by 0.5: 25 of 100 gives red 1.25 and green 0.75, and libGDX
        // Color clamps the red to 1.
        float red = (1f - ratio) + 0.5f;
        float green = ratio + 0.5f;

        Color c = new Color(red, green, 0f, 1f);
        this.fill.setColor(c);

        super.setProgress(progress);
    }

    public CountdownLabel(Drawable frame, Drawable fill, Label.LabelStyle labelStyle, long min, long max, long progress) {
        super(frame, fill, labelStyle, min, max, progress);
    }
}
