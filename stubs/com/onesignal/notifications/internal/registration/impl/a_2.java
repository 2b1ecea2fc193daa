// Stand-in for OneSignal's obfuscated com.onesignal.notifications.internal.registration.impl.a_2 (the
// notification-permission prompt): its companion b handles the prompt dialog's button; nothing is shown or opened here.
package com.onesignal.notifications.internal.registration.impl;

import android.app.Activity;
import android.content.DialogInterface;

public class a_2 {
    public static final Companion b = new Companion();

    public static final class Companion {
        public void h(a_2 prompt, Activity activity, DialogInterface dialog, int which) {
        }
    }
}
