// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.j5_2: only the members that the code calls.
package com.inmobi.media;

public class j5_2 {
    public static void c() {
    }
}
