// Stand-in for the ironSource (LevelPlay) SDK's class AdapterNativeAdData: only the members that the code calls.
package com.ironsource.mediationsdk.ads.nativead;

public class AdapterNativeAdData {
}
