// Stand-in for the Unity Ads SDK's com.unity3d.ads.core.data.datasource.VolumeSettingsChange: a change of the
// device's volume settings. Only the type is used.
package com.unity3d.ads.core.data.datasource;

public abstract class VolumeSettingsChange {
}
