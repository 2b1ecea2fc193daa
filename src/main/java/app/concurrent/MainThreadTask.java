package app.concurrent;

import app.game.AppHelper;
import app.progression.ThrowingConsumer;

/**
 * Hands a value that arrived on another thread (an HTTP reply) to its consumer; posted with
 * AppHelper.postToMain so the consumer runs on the main thread. Kind 4: a ResultDispatcher gets
 * the reply bytes; kind 5: a DomainCheckCallback gets the reply text. A null value is passed on.
 */
public final class MainThreadTask implements Runnable {
    public final int kind;
    public final ThrowingConsumer target;
    public final Object value;

    public MainThreadTask(int kind, ThrowingConsumer target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        AppHelper.invokeSafely(this.target, this.value, true);
    }
}
