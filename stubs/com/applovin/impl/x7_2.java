// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.x7_2: only the members that the code calls.
package com.applovin.impl;

import com.applovin.sdk.AppLovinPostbackListener;

public class x7_2 {
    public static void f(x7_2 p0, com.applovin.impl.sdk.network.e_2 p1, AppLovinPostbackListener p2) {
    }
}
