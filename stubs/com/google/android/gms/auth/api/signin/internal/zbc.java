// Stand-in for Google Sign-In's internal sign-in loader state com.google.android.gms.auth.api.signin.internal.zbc (play-services-auth): the clients waiting for the sign-in, and the permits they release.
package com.google.android.gms.auth.api.signin.internal;

import java.util.Set;
import java.util.concurrent.Semaphore;

public class zbc {
    /** Released once per client that finished with the sign-in. */
    public final Semaphore j = new Semaphore(0);
    /** The API clients to sign in. */
    public final Set k;

    public zbc(Set clients) {
        this.k = clients;
    }

    /** Starts the pending load again; the stand-in loader has none waiting. */
    public void c() {
    }
}
