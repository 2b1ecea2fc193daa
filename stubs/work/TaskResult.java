// Stand-in for androidx.concurrent.futures.AbstractResolvableFuture (AndroidX): only the type is used (the atomic helper's parameters).
package work;

public abstract class TaskResult {
}
