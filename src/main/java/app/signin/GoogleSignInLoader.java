/*
 * Runs one Google sign-in load as a future. The constructor wraps an AccountSwitchListener in a
 * SignInLoadTask. That task's done hook hands the outcome to deliverResult, which posts it to the
 * main thread as a CueType task. The cancelled flag is read by that task to drop results, and
 * waitForClients blocks for at most five seconds on a permit count taken from the sign-in client's
 * API clients.
 */
package app.signin;

import app.tasks.AccountSwitchListener;

import app.cue.CueType;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.auth.api.signin.internal.zbc;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GoogleSignInLoader implements Runnable {

    public final AtomicBoolean loaded;

    public final AtomicBoolean cancelled;

    public final SignInLoadTask task;

    /**
     * volatile, so a write on one thread is seen by the others; it starts at 1.
     */
    public volatile int state;

    /**
     * Created lazily on the first delivery and shared by every loader, guarded by the class lock.
     */
    public static Handler mainHandler;

    public final zbc signInClient;

    public GoogleSignInLoader(zbc client) {
        this.signInClient = client;
        this.state = 1;
        this.loaded = new AtomicBoolean();
        this.cancelled = new AtomicBoolean();
        AccountSwitchListener callable = new AccountSwitchListener(this, 5);
        this.task = new SignInLoadTask(this, callable);
    }

    // Waits up to five seconds for one permit per client that accepted the sign-in client.
    public final void waitForClients() {
        zbc client = this.signInClient;
        int clientCount = 0;
        for (GoogleApiClient apiClient : (Set<GoogleApiClient>) client.k) {
            if (apiClient.l(client)) {
                clientCount += 1;
            }
        }
        try {
            // The boolean from tryAcquire is not checked, so the method returns after at most five
            // seconds whether or not the permits arrived.
            client.j.tryAcquire(clientCount, 5L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here for callers to see.
            Thread.currentThread().interrupt();
        }
    }

    // Posts the result to the main thread.
    public final void deliverResult(final Object result) {
        Handler handler;
        synchronized (GoogleSignInLoader.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        // The result, possibly null, travels in a CueType of kind 6 together with this loader.
        handler.post(new CueType(6, this, result));
    }

    @Override
    public final void run() {
        signInClient.c();
    }
}
