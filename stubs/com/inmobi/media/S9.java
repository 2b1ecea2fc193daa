// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.S9 (a view screenshot taken with PixelCopy): only the members that the code calls.
package com.inmobi.media;

public class S9 {
    public static void a(Object ref, S9 target, int result) {
    }
}
