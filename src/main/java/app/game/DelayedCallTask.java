package app.game;

import app.progression.ThrowingRunnable;
import com.badlogic.gdx.utils.Timer;

/**
 * Timer task that runs the callback through {@code AppHelper.callSafely}.
 */
public final class DelayedCallTask extends Timer.Task {
    public final ThrowingRunnable callback;

    public DelayedCallTask(ThrowingRunnable callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The callback goes through callSafely with true, the same way the click listeners run
        // their actions.
        AppHelper.callSafely(callback, true);
    }
}
