// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.w4: only the members that the code calls.
package com.inmobi.media;

public class w4 {
    public static void a(Object p0) {
    }
}
