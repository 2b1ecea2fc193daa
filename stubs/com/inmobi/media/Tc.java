// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.Tc: only the members that the code calls.
package com.inmobi.media;

public class Tc {
    public static void b(Object p0) {
    }

    public static void d(Object p0) {
    }
}
