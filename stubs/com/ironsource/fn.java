// Stand-in for the ironSource (LevelPlay) SDK's class com.ironsource.fn: only the members that the code calls.
package com.ironsource;

import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;

public class fn {
    public static void Q(fn p0, AdapterNativeAdData p1, AdapterNativeAdViewBinder p2) {
    }
}
