// Stand-in for the Facebook SDK's com.facebook.internal.security.OidcSecurityUtil: only the type is used (as a log tag).
package com.facebook.internal.security;

public final class OidcSecurityUtil {
    private OidcSecurityUtil() {
    }
}
