// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.mediation.MediationServiceImpl: only the members that the code calls.
package com.applovin.impl.mediation;

public class MediationServiceImpl {
    public static void f(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5) {
    }

    public static void e(Object p0, Object p1, Object p2, Object p3, Object p4) {
    }
}
