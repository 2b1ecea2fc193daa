// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.m3_2: only the members that the code calls.
package com.inmobi.media;

public class m3_2 {
    public static void b(Object p0) {
    }
}
