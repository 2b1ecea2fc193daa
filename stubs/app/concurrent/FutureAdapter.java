// Stand-in for AndroidX's coroutine-to-future adapter (androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt.asListenableFuture):
// a future that completes with the Deferred's result or failure; cancelling it cancels the Deferred.
package app.concurrent;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import app.futures.ResultFuture;
import kotlin.Unit;
import kotlinx.coroutines.Deferred;

public final class FutureAdapter {
    private FutureAdapter() {
    }

    public static <T> ResultFuture<T> fromDeferred(final Deferred<T> deferred) {
        final class Adapter extends CompletableFuture<T> implements ResultFuture<T> {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                whenCompleteAsync((value, error) -> listener.run(), executor);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                deferred.cancel(null);
                return super.cancel(mayInterruptIfRunning);
            }
        }
        final Adapter future = new Adapter();
        deferred.invokeOnCompletion(cause -> {
            if (cause == null) {
                future.complete(deferred.getCompleted());
            } else {
                future.completeExceptionally(cause);
            }
            return Unit.INSTANCE;
        });
        return future;
    }
}
