// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.dd: only the members that the code calls.
package com.inmobi.media;

public class dd {
    public static void a(Object p0) {
    }
}
