// Stand-in for the state a cancelled future of WorkManager's futures (androidx.work.impl.utils.futures.AbstractFuture.Cancellation) holds, under the name the code gives it.
package app.futures;

public final class CancelledState {
    public final boolean wasInterrupted;

    public CancelledState(boolean wasInterrupted) {
        this.wasInterrupted = wasInterrupted;
    }
}
