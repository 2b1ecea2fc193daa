// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.d5_2: only the members that the code calls.
package com.applovin.impl;

public class d5_2 {
    public static void e(d5_2 p0, r4_2 p1, q4_2.a_2 p2) {
    }
}
