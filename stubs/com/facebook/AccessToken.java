// Stand-in for the Facebook SDK's com.facebook.AccessToken (facebook-core): a sign-in token. The stand-in's
// tokens are made on this machine (see e_2) and never checked by Facebook.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    /** The token text sent to the game server. */
    public final String e;
    /** The application id. */
    public final String g;
    /** The signed-in user's id. */
    public final String h;
    /** When the token expires. */
    public final Date expires;

    public AccessToken(String token, String applicationId, String userId, Date expires) {
        this.e = token;
        this.g = applicationId;
        this.h = userId;
        this.expires = expires;
    }

    /** Whether the token has expired. */
    public boolean b() {
        return new Date().after(expires);
    }

    /** The signed-in token, or null. */
    public static AccessToken getCurrentAccessToken() {
        return e_2.f.n().current;
    }

    /** Whether there is a signed-in token that has not expired. */
    public static boolean isCurrentAccessTokenActive() {
        AccessToken token = getCurrentAccessToken();
        return token != null && !token.b();
    }

    /** Told the outcome of a token refresh. */
    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken token);

        void OnTokenRefreshFailed(FacebookException error);
    }
}
