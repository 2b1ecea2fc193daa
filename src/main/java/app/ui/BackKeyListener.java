/*
 * Turns a Back or Escape key press on a popup screen into a call to its goBack and reports the
 * event as handled; any other key passes on untouched.
 */
package app.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public final class BackKeyListener extends InputListener {
    public final PopupScreen popupScreen;

    public BackKeyListener(PopupScreen popupScreen) {
        this.popupScreen = popupScreen;
    }

    @Override
    public final boolean keyDown(InputEvent event, int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            this.popupScreen.goBack();
            return true;
        } else {
            return false;
        }
    }
}
