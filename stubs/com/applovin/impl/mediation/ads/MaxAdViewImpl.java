// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.mediation.ads.MaxAdViewImpl: only the members that the code calls.
package com.applovin.impl.mediation.ads;

public class MaxAdViewImpl {
    public static void m(MaxAdViewImpl p0, a_2.a_3 p1, com.applovin.impl.mediation.d_2.b_2 p2) {
    }
}
