// Stand-in for the ironSource (LevelPlay) SDK's class ImpressionData: only the members that the code calls.
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
}
