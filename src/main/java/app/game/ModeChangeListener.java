/*
 * Switches the app language when the locale selector changes. It takes the selected item's String
 * key as the locale. Only when setLocale reports a change does it rebuild the current screen and
 * tell every LifecycleListener at the stage root to dismiss.
 */
package app.game;

import app.ui.KeyLabel;
import app.ui.LifecycleListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class ModeChangeListener extends ChangeListener {
    public final IconSelector selector;

    public ModeChangeListener(IconSelector selector) {
        this.selector = selector;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        KeyLabel label = (KeyLabel) this.selector.getSelected();
        String key = (String) label.key;

        try {
            // A false result leaves the screen and overlays untouched. Any exception, including a
            // non-String key, goes to handleError with true.
            if (((GameApp) AppHelper.game).setLocale(key, true)) {
                AppHelper.currentScreen.reopen();

                for (Actor child : AppHelper.game.stage.getRoot().getChildren()) {
                    if (child instanceof LifecycleListener) {
                        ((LifecycleListener) child).onDismiss();
                    }
                }
            }
        } catch (Exception e) {
            AppHelper.handleError(true, e);
        }
    }
}
