// Stand-in for the ironSource (LevelPlay) SDK's interface ImpressionDataListener: only the members that the code calls.
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
}
