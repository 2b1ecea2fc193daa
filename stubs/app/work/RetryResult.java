// Stand-in for WorkManager's androidx.work.ListenableWorker.Result.Retry (work-runtime), under the name the code gives it: the work is to be retried.
package app.work;

public final class RetryResult {
}
