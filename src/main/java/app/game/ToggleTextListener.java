package app.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.kotcrab.vis.ui.widget.VisTextButton;

/**
 * Sets the button's text to {@code onText} while it is checked and to
 * {@code offText} otherwise.
 */
public final class ToggleTextListener extends ChangeListener {
    public final VisTextButton button;
    public final String onText;
    public final String offText;

    public ToggleTextListener(VisTextButton button, String onText, String offText) {
        this.button = button;
        this.onText = onText;
        this.offText = offText;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        // isChecked is read when the change fires, so the text reflects the new state, not the
        // previous one.
        button.setText(button.isChecked() ? onText : offText);
    }
}
