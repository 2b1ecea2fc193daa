/*
 * A countdown bar that, once finished, takes itself off the stage and then runs the action it was
 * given.
 */
package app.ui4;

import app.game.AppHelper;
import app.progression.ThrowingRunnable;
import app.ui.CountdownBar;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class CallbackButton extends CountdownBar {
    public final ThrowingRunnable tapAction;

    public CallbackButton(TextureAtlas.AtlasRegion icon, ThrowingRunnable onTap) {
        super(icon);
        this.tapAction = onTap;
    }

    @Override
    public void finish() {
        // The button is removed before the action runs, so an action that builds new UI never sees
        // it still on screen.
        this.remove();
        AppHelper.callSafely(this.tapAction, true);
    }
}
