// Stand-in for the ironSource LevelPlay SDK's class com.ironsource.mediationsdk.IronSourceBannerLayout: only the members that the code calls.
package com.ironsource.mediationsdk;

public class IronSourceBannerLayout {
}
