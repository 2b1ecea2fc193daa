// Stand-in for the ironSource (LevelPlay) SDK's class com.ironsource.vj: only the members that the code calls.
package com.ironsource;

import android.content.Context;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;

public class vj {
    public static void d(InitRequest p0, Context p1, InitListener p2) {
    }
}
