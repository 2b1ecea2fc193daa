// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (play-services-base): a client of Play services APIs; none here ever connects.
package com.google.android.gms.common.api;

import com.google.android.gms.auth.api.signin.internal.zbc;
import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {
    /** Offers the sign-in to this client; true when the client takes it (and will release a permit). */
    public boolean l(zbc signIn) {
        return false;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
