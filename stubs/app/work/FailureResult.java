// Stand-in for WorkManager's androidx.work.ListenableWorker.Result.Failure (work-runtime), under the name the code gives it: the work failed.
package app.work;

public final class FailureResult {
}
