// Stand-in for the Facebook SDK's com.facebook.AccessToken internals (obfuscated a_2): only the member that the code reads.
package com.facebook;

import java.util.Date;

public final class a_2 {
    /** The expiry of a token that never expires. */
    public static final Date l = new Date(Long.MAX_VALUE);

    private a_2() {
    }
}
