/*
 * FutureTask whose completion hook forwards the sign-in outcome to its GoogleSignInLoader. A
 * normal result, or null for a cancellation, is delivered unless the loader's cancelled flag is
 * set. Failures in the computation are rethrown as RuntimeException.
 */
package app.signin;

import app.tasks.AccountSwitchListener;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class SignInLoadTask extends FutureTask {
    public final GoogleSignInLoader loader;

    @Override
    public final void done() {
        final GoogleSignInLoader loader = this.loader;
        try {
            // done runs only after the task has completed, so get returns at once here instead of
            // blocking.
            Object result = get();
            if (loader.cancelled.get()) {
                return;
            } else {
                loader.deliverResult(result);
                return;
            }
        } catch (InterruptedException ignored) {
            Log.w("AsyncTask", ignored);
            return;
        } catch (ExecutionException e) {
            // Unwraps the computation's exception, and throws it from done on whichever thread
            // completed the task.
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException ignored) {
            // A cancelled future without the loader's cancelled flag still delivers, with null as
            // the result.
            if (!loader.cancelled.get()) {
                loader.deliverResult(null);
            }
            return;
        } catch (Throwable t) {
            throw new RuntimeException("An error occurred while executing doInBackground()", t);
        }
    }

    public SignInLoadTask(GoogleSignInLoader loader, AccountSwitchListener callable) {
        super(callable);
        this.loader = loader;
    }
}
