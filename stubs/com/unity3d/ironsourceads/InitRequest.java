// Stand-in for the ironSource (LevelPlay) SDK's class com.unity3d.ironsourceads.InitRequest: only the members that the code calls.
package com.unity3d.ironsourceads;

public class InitRequest {
}
