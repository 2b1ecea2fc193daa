/*
 * Turns pointer-device use on or off when its own toggle grid changes selection.
 */
package app.game;

import app.ui.ButtonGridTable;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class ToggleListener extends ChangeListener {
    public final ButtonGridTable toggle;

    public ToggleListener(ButtonGridTable toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        ButtonGridTable toggle = this.toggle;
        // Change events also reach this listener from other actors, so only the toggle itself is
        // acted on.
        if (actor == toggle) {
            BaseApp2 game = AppHelper.game;
            // The toggle's selected key must be a Boolean, and it is applied with true as the
            // second argument.
            boolean enabled = ((Boolean) toggle.selectedKey).booleanValue();
            game.setUsePointerDevice(enabled, true);
        }

    }
}
