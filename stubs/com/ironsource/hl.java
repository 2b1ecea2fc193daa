// Stand-in for the ironSource (LevelPlay) SDK's class com.ironsource.hl: only the members that the code calls.
package com.ironsource;

import android.app.Activity;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class hl {
    public static void i(hl p0, LevelPlayAdError p1, LevelPlayAdInfo p2) {
    }

    public static void q(Activity p0, hl p1, String p2) {
    }
}
