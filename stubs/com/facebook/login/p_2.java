// Stand-in for the Facebook SDK's com.facebook.login.LoginClient.Request (obfuscated p_2): the parameters of one
// interactive log-in.
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public class p_2 implements Parcelable {
    /** The log-in behaviour. */
    public Object a = "NATIVE_WITH_FALLBACK";
    /** The permissions asked for. */
    public final Set b;
    /** The default audience. */
    public Object c = "FRIENDS";
    public final String d;
    /** The id of this attempt. */
    public final String e;
    /** Whether it re-authorizes a signed-in user. */
    public boolean f;
    public final String nonce;
    public final String codeVerifier;
    public final String codeChallenge;
    public final int codeChallengeMethod;
    public String j;
    public boolean k;
    /** The target app (0: none). */
    public int l;
    public boolean m;
    public boolean n;

    public p_2(Set permissions, String applicationId, String authId, String nonce, String codeVerifier, String codeChallenge, int codeChallengeMethod) {
        this.b = permissions;
        this.d = applicationId;
        this.e = authId;
        this.nonce = nonce;
        this.codeVerifier = codeVerifier;
        this.codeChallenge = codeChallenge;
        this.codeChallengeMethod = codeChallengeMethod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(d);
        dest.writeString(e);
    }
}
