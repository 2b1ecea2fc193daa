// Stand-in for androidx.concurrent.futures.AbstractResolvableFuture.Waiter (AndroidX): only the type is used (the atomic helper's parameters).
package work;

public final class TaskWaiter {
}
