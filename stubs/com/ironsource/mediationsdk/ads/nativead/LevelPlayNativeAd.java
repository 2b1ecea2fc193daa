// Stand-in for the ironSource LevelPlay SDK's class com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd: only the members that the code calls.
package com.ironsource.mediationsdk.ads.nativead;

public class LevelPlayNativeAd {
    public static void e(Object p0, Object p1) {
    }

    public static void c(LevelPlayNativeAd ad) {
    }
}
