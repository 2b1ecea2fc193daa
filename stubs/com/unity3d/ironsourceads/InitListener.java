// Stand-in for the ironSource (LevelPlay) SDK's interface com.unity3d.ironsourceads.InitListener: only the members that the code calls.
package com.unity3d.ironsourceads;

public interface InitListener {
}
