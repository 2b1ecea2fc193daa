/*
 * Maps the Escape and Android Back keys to a screen's goBack, so either key closes that screen.
 */
package app.ui4;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import app.game.AppHelper;

public final class BackKeyListener extends InputListener {

    public final GameScreen screen;

    public BackKeyListener(final GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean keyDown(final InputEvent event, final int keycode) {
        // Other keys return false so they keep propagating; the two back keys are consumed even
        // when goBack throws.
        if (keycode != Input.Keys.ESCAPE && keycode != Input.Keys.BACK) return false;
        try {
            this.screen.goBack();
        } catch (Exception e) {
            AppHelper.handleError(true, e);
        }
        return true;
    }
}
