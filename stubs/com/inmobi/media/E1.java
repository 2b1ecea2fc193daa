// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.E1: only the members that the code calls.
package com.inmobi.media;

public class E1 {
    public static void a(Object p0) {
    }
}
