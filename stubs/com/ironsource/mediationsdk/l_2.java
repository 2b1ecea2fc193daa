// Stand-in for the ironSource LevelPlay SDK's class com.ironsource.mediationsdk.l_2: only the members that the code calls.
package com.ironsource.mediationsdk;

public class l_2 {
    public static void b(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5) {
    }
}
