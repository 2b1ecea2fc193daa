// Stand-in for WorkManager's androidx.work.impl.utils.futures.SettableFuture (work-runtime): a future completed by hand, also standing in for the ListenableFuture a worker returns. A working replacement.
package androidx.work.impl.utils.futures;

import app.futures.CancelledState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class SettableFuture {
    /** null while pending, the value once set, or a CancelledState once cancelled. */
    public volatile Object state;
    private boolean done;
    private final List<Object[]> listeners = new ArrayList<>();

    private SettableFuture() {
    }

    public static SettableFuture create() {
        return new SettableFuture();
    }

    /** Sets the value; false when the future was already done. */
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new CancelledState(mayInterruptIfRunning));
    }

    public boolean isCancelled() {
        return state instanceof CancelledState;
    }

    public synchronized boolean isDone() {
        return done;
    }

    /** Runs listener on executor once the future is done (at once when it already is). */
    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (!done) {
                listeners.add(new Object[]{listener, executor});
                return;
            }
        }
        executor.execute(listener);
    }

    private boolean complete(Object value) {
        List<Object[]> toRun;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            state = value;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object[] entry : toRun) {
            ((Executor) entry[1]).execute((Runnable) entry[0]);
        }
        return true;
    }
}
