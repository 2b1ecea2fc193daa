// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.I2_2: only the members that the code calls.
package com.inmobi.media;

public class I2_2 {
    public static void a(Object p0) {
    }
}
