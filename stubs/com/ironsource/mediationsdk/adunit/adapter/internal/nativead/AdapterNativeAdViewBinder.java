// Stand-in for the ironSource (LevelPlay) SDK's class AdapterNativeAdViewBinder: only the members that the code calls.
package com.ironsource.mediationsdk.adunit.adapter.internal.nativead;

public class AdapterNativeAdViewBinder {
}
