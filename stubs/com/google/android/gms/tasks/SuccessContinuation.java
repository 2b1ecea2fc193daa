// Stand-in for Google Play services' com.google.android.gms.tasks.SuccessContinuation
// (play-services-tasks): a step run only when a Task succeeds, returning the next Task.
package com.google.android.gms.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
