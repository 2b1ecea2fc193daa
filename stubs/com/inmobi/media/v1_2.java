// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.v1_2: only the members that the code calls.
package com.inmobi.media;

public class v1_2 {
    public static void a(Object p0) {
    }
}
