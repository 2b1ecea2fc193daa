// Stand-in for Guava's ListenableFuture (com.google.common.util.concurrent.ListenableFuture): a Future that also runs listeners on completion.
package app.futures;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ResultFuture<V> extends Future<V> {
    void addListener(Runnable listener, Executor executor);
}
