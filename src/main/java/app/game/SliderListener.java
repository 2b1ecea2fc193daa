/*
 * Pushes each slider change into a settings callback and refreshes the label showing the value.
 */
package app.game;

import app.dispatch.TextFormat;
import app.replay.ResultCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisSlider;

public final class SliderListener extends ChangeListener {
    public final ResultCallback settings;
    public final VisSlider slider;
    public final VisLabel valueLabel;

    public SliderListener(ResultCallback settings, VisSlider slider, VisLabel valueLabel) {
        this.settings = settings;
        this.slider = slider;
        this.valueLabel = valueLabel;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        VisSlider slider = this.slider;
        Float value = slider.getValue();
        // invokeSafely gets the boxed value and true, and the callback runs before the label is
        // updated.
        AppHelper.invokeSafely(this.settings, value, true);
        // The label is formatted from a fresh read of the slider using the "#,###.##" pattern.
        this.valueLabel.setText(TextFormat.format(slider.getValue(), "#,###.##"));
    }
}
