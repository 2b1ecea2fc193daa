// Stand-in for the Facebook SDK's share-dialog and profile helpers (obfuscated com.facebook.appevents.g_2): only the members that the code calls.
package com.facebook.appevents;

public final class g_2 {
    private g_2() {
    }

    /** Whether the Facebook share dialog can show this content: never, with no Facebook app here. */
    public static boolean b(Class contentType) {
        return false;
    }

    /** Sets (null: clears) the current profile. */
    public static void n(Object profile) {
    }
}
