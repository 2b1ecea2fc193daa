package app.game;

import com.badlogic.gdx.utils.Timer;

/**
 * Timer task that runs the held {@link #action}.
 */
public final class RunnableTask extends Timer.Task {
    public final Runnable action;

    public RunnableTask(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public final void run() {
        // Exceptions from the action are not caught here, unlike in DelayedCallTask.
        action.run();
    }
}
