// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.l2_2: only the members that the code calls.
package com.applovin.impl;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;

public class l2_2 {
    public static void B(MaxAdReviewListener p0, String p1, MaxAd p2) {
    }
}
