// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.z1: only the members that the code calls.
package com.applovin.impl;

import java.util.List;

public class z1 {
    public static void b(z1 p0, y1_2 p1, List p2) {
    }
}
