// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.P4_2: only the members that the code calls.
package com.inmobi.media;

public class P4_2 {
    public static void a(Object p0) {
    }
}
