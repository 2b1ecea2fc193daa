// Stand-in for the ironSource (LevelPlay) SDK's class com.unity3d.mediation.LevelPlayAdError: only the members that the code calls.
package com.unity3d.mediation;

public class LevelPlayAdError {
}
