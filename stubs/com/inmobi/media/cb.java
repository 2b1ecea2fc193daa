// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.cb: only the members that the code calls.
package com.inmobi.media;

public class cb {
    public static void a(Object p0) {
    }
}
