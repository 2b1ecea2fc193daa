// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.mediation.ads.MaxFullscreenAdImpl: only the members that the code calls.
package com.applovin.impl.mediation.ads;

import com.applovin.mediation.MaxError;

public class MaxFullscreenAdImpl {
    public static void d(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5) {
    }

    public static class b_2 {
        public static void a(b_2 p0, String p1, MaxError p2) {
        }
    }
}
