// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.u0_2: only the members that the code calls.
package com.applovin.impl;

import android.app.Activity;

public class u0_2 {
    public static void b(u0_2 p0, q0_2 p1, Activity p2) {
    }
}
