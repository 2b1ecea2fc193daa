// Stand-in for Google Play services' com.google.android.gms.tasks.CancellationToken (play-services-tasks):
// the read side of a CancellationTokenSource.
package com.google.android.gms.tasks;

public abstract class CancellationToken {
    public abstract boolean isCancellationRequested();

    /** Runs the listener once cancellation is requested (at once if it already was). */
    public abstract CancellationToken onCanceledRequested(OnTokenCanceledListener listener);
}
