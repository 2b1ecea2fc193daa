// Stand-in for the ironSource (LevelPlay) SDK's class com.ironsource.q4_2$c: only the members that the code calls.
package com.ironsource;

public class q4_2$c {
    public static void b(q4_2 p0, String p1, q4_2.d_2 p2) {
    }
}
