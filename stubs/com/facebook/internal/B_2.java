// Stand-in for the Facebook SDK's com.facebook.internal.FetchedAppSettings (obfuscated B_2): codeless events never enabled: only the members that the code calls.
package com.facebook.internal;

public final class B_2 {
    /** Whether codeless events are enabled for the app. */
    public final boolean h = false;
}
