// Stand-in for Firebase Cloud Messaging's internal com.google.firebase.messaging.WithinAppServiceConnection (firebase-messaging): a connection to the app's own messaging service. Only the request type the code uses.
package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class WithinAppServiceConnection {
    private WithinAppServiceConnection() {
    }

    /** An intent sent to the service, and its completion. */
    public static final class BindRequest {
        public final Intent intent;
        public final TaskCompletionSource<Void> result = new TaskCompletionSource<>();

        public BindRequest(Intent intent) {
            this.intent = intent;
        }
    }
}
