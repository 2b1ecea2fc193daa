// Stand-in for androidx.concurrent.futures.AbstractResolvableFuture.Listener (AndroidX): only the type is used (the atomic helper's parameters).
package work;

public final class TaskListener {
}
