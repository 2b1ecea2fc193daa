// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.xd: only the members that the code calls.
package com.inmobi.media;

public class xd {
    public static void a(Object p0) {
    }
}
