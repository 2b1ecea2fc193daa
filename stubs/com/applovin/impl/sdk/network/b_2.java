// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.sdk.network.b_2: only the members that the code calls.
package com.applovin.impl.sdk.network;

import com.applovin.sdk.AppLovinPostbackListener;

public class b_2 {
    public static void e(b_2 p0, d_2 p1, AppLovinPostbackListener p2) {
    }
}
