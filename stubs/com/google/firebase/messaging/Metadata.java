// Stand-in for Firebase Cloud Messaging's internal com.google.firebase.messaging.Metadata (firebase-messaging): facts about the app the messaging client reports.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageInfo;

public class Metadata {
    private final Context context;

    public Metadata(Context context) {
        this.context = context;
    }

    public synchronized String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Integer.toString(info.versionCode);
        } catch (Exception e) {
            return null;
        }
    }
}
