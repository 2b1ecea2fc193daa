package app.game;

import app.progression.ThrowingRunnable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener that runs the action when the target is touchable and
 * visible (and attached, unless {@link #allowDetached}), ignoring clicks
 * within 100 ms of the previous one; plays the click sound and cancels the
 * event.
 */
public final class ThrottledClickListener extends ClickListener {
    public final Actor target;
    public final boolean allowDetached;
    public final ThrowingRunnable action;

    public ThrottledClickListener(Actor target, ThrowingRunnable action, boolean emitError) {
        this.target = target;
        this.allowDetached = emitError;
        this.action = action;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Clicks on an actor that has no parent are ignored unless allowDetached is set.
        if (this.target.getParent() == null && !this.allowDetached) {
            return;
        }
        if (this.target.isTouchable() && this.target.isVisible()) {
            long now;
            // An event that another listener already cancelled runs nothing.
            if (event != null && event.isCancelled()) {
                return;
            }
            // The timestamp lives in AppHelper and is shared, so the 100 ms window covers all
            // such buttons. E.g. with the last click at 1000, a click at 1080 is ignored and one
            // at 1100 runs.
            synchronized (AppHelper.class) {
                now = System.currentTimeMillis();
                if (AppHelper.sessionStart > now - 100L) {
                    return;
                }
                AppHelper.sessionStart = now;
            }
            AppHelper.playSound("button_click");
            AppHelper.callSafely(action, true);
            if (event != null) {
                // Cancelling stops the event from reaching further listeners, so the action runs
                // once per click.
                event.cancel();
            }
        }
    }
}
