// Stand-in for the ironSource (LevelPlay) SDK's class com.ironsource.d5_2: only the members that the code calls.
package com.ironsource;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

public class d5_2 {
    public static void b(d5_2 p0, ImpressionDataListener p1, ImpressionData p2) {
    }
}
