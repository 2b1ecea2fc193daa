// Stand-in for AndroidX ProfileInstaller's DiagnosticsCallback (androidx.profileinstaller), which the shrinker
// parked under com.facebook.internal.p_2: the listener of a profile install. The code only passes it on, so it
// has no members yet.
package com.facebook.internal;

public interface p_2 {
}
