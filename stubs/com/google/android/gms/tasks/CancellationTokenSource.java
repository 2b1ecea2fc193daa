// Stand-in for Google Play services' com.google.android.gms.tasks.CancellationTokenSource
// (play-services-tasks): a working replacement; cancel() fires the token's listeners once.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class CancellationTokenSource {
    private final SourceToken token = new SourceToken();

    public CancellationTokenSource() {
    }

    public CancellationToken getToken() {
        return token;
    }

    public void cancel() {
        token.cancel();
    }

    private static final class SourceToken extends CancellationToken {
        private final List<OnTokenCanceledListener> listeners = new ArrayList<>();
        private boolean cancelled;

        @Override
        public synchronized boolean isCancellationRequested() {
            return cancelled;
        }

        @Override
        public CancellationToken onCanceledRequested(OnTokenCanceledListener listener) {
            boolean now;
            synchronized (this) {
                now = cancelled;
                if (!now) {
                    listeners.add(listener);
                }
            }
            if (now) {
                // A listener added after cancellation runs at once on the caller's thread, unlike
                // Play services, which posts it to the main thread.
                listener.onCanceled();
            }
            return this;
        }

        void cancel() {
            List<OnTokenCanceledListener> toRun;
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                cancelled = true;
                toRun = new ArrayList<>(listeners);
                listeners.clear();
            }
            // Listeners run on the thread that calls cancel(), unlike Play services, which runs
            // them on the main thread.
            for (OnTokenCanceledListener listener : toRun) {
                listener.onCanceled();
            }
        }
    }
}
