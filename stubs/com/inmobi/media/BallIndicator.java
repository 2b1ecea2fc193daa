// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.BallIndicator: only the members that the code calls.
package com.inmobi.media;

public class BallIndicator {
    public static void handleResult(Object p0, Object p1) {
    }
}
