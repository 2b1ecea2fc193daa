// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.o_2: only the members that the code calls.
package com.applovin.impl;

public class o_2 {
    public static void a(Object p0, Object p1, Object p2, Object p3, Object p4) {
    }
}
