// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.a1_2: only the members that the code calls.
package com.applovin.impl;

import app.support.LoadCallback;
import java.util.List;

public class a1_2 {
    public static void c(a1_2 p0, com.applovin.impl.sdk.ad.b_2 p1, LoadCallback p2) {
    }

    public static void a(a1_2 p0, List p1, LoadCallback p2) {
    }
}
