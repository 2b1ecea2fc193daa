// Stand-in for the ironSource (LevelPlay) SDK's class com.ironsource.el: only the members that the code calls.
package com.ironsource;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class el {
    public static void q(LevelPlayAdInfo p0, LevelPlayAdError p1, el p2) {
    }
}
