// Stand-in for OneSignal's com.onesignal.NotificationOpenedActivityHMS (onesignal, Huawei push): the activity that a
// tapped notification opens with the notification's data. As the SDK's, it initialises the SDK by context and hands
// the intent to the SDK's open processor (the app's code HmsNotificationOpenAction), then finishes.
package com.onesignal;

import android.app.Activity;
import android.os.Bundle;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import notification.hms.HmsOpenHandler;
import notification.onesignal.HmsNotificationOpenAction;
import notification.onesignal.ServiceLocator;

public class NotificationOpenedActivityHMS extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ServiceLocator.initialize(getApplicationContext())) {
            Ref.ObjectRef<HmsOpenHandler> provider = new Ref.ObjectRef<>();
            provider.element = ServiceLocator.getServiceProvider().getService(HmsOpenHandler.class);
            HmsNotificationOpenAction open = new HmsNotificationOpenAction(provider, this, getIntent());
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> open.run(continuation));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        finish();
    }
}
