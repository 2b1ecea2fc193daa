// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.d9_2: only the members that the code calls.
package com.inmobi.media;

public class d9_2 {
    public static void a(Object p0, Object p1) {
    }
}
