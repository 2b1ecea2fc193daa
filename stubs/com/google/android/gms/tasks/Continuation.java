// Stand-in for Google Play services' com.google.android.gms.tasks.Continuation (play-services-tasks):
// a step run when a Task completes, producing the next result.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
