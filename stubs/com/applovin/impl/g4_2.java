// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.g4_2: only the members that the code calls.
package com.applovin.impl;

import java.util.concurrent.Executor;

public class g4_2 {
    public static void a(g4_2 p0, Executor p1, b_2 p2) {
    }

    public static class b_2 {
    }
}
