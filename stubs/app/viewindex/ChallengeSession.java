// Stand-in for the Facebook SDK's com.facebook.appevents.suggestedevents.ViewObserver (facebook-core), under the name the code gives it: watches an activity's views. Members the code calls only.
package app.viewindex;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ChallengeSession {
    public final WeakReference<Activity> activity;

    public ChallengeSession(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
