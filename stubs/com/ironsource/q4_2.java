// Stand-in for the ironSource (LevelPlay) SDK's class com.ironsource.q4_2: only the members that the code calls.
package com.ironsource;

public class q4_2 {
    public static class d_2 {
    }
}
