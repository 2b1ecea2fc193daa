package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

// Stand-in for Firebase Cloud Messaging's FcmBroadcastProcessor: hands a messaging intent (here the
// NEW_TOKEN one) to the app's messaging service. No such service runs in this build, so it does
// nothing and never reaches the network.
public final class FcmBroadcastProcessor {
    public final Context context;

    public FcmBroadcastProcessor(Context context) {
        this.context = context;
    }

    public void broadcast(Intent intent) {
    }
}
