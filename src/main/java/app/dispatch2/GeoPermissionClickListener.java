/*
 * Dialog click listener that forwards the dialog and the button pressed to one of three handlers,
 * chosen by kind. For kinds 0 and 1, owner must be a GeolocationPermissions.Callback and extra a
 * String, and they go to Ua.a or Ua.b. Any other kind needs owner to be an a_2 and extra an
 * Activity, and calls a_2.b.h. A pairing of the wrong types fails with ClassCastException at click
 * time.
 */
package app.dispatch2;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.Ua;
import com.onesignal.notifications.internal.registration.impl.a_2;

public final class GeoPermissionClickListener implements DialogInterface.OnClickListener {
    // Selects the action to perform.
    public final int kind;
    public final Object extra;
    public final Object owner;

    public GeoPermissionClickListener(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                Ua.a((GeolocationPermissions.Callback) this.owner, (String) this.extra, dialog, which);
                return;
            case 1:
                Ua.b((GeolocationPermissions.Callback) this.owner, (String) this.extra, dialog, which);
                return;
            default:
                Activity activity = (Activity) this.extra;
                a_2.b.h((a_2) this.owner, activity, dialog, which);
                return;
        }
    }
}
