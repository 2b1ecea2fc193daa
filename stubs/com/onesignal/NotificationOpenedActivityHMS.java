// Stand-in for OneSignal's com.onesignal.NotificationOpenedActivityHMS (onesignal, Huawei push): the activity that
// opens a tapped Huawei notification. There is no push here; it finishes at once.
package com.onesignal;

import android.app.Activity;
import android.os.Bundle;

public class NotificationOpenedActivityHMS extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
