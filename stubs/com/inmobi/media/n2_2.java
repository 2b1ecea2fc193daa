// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.n2_2: only the members that the code calls.
package com.inmobi.media;

public class n2_2 {
    public static void a(Object p0) {
    }

    public static void a(n2_2 p0, i2_2 p1, android.os.Handler p2, o2_2 p3, android.webkit.WebView p4) {
    }
}
