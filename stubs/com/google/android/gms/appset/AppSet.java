// Stand-in for Google Play services' com.google.android.gms.appset.AppSet (play-services-appset): the app set id client; no Play services here.
package com.google.android.gms.appset;

import android.content.Context;

public final class AppSet {
    private AppSet() {
    }

    public static AppSetIdClient getClient(Context context) {
        return new AppSetIdClient();
    }
}
