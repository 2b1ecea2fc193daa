// Stand-in for AndroidX ProfileInstaller's DiagnosticsCallback (androidx.profileinstaller), which the shrinker
// parked under com.facebook.internal.p_2: the listener of a profile install. The default one ignores every report;
// the code only passes it on.
package com.facebook.internal;

public class p_2 {
    /** A result code of the install, with optional data; the default callback ignores it. */
    public void onResultReceived(int code, Object data) {
    }
}
