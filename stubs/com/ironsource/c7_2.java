// Stand-in for the ironSource (LevelPlay) SDK's class com.ironsource.c7_2: only the members that the code calls.
package com.ironsource;

public class c7_2 {
    public static void b(c7_2 p0, sj p1, wg p2) {
    }
}
