// Stand-in for the Chartboost SDK's video player base (plays nothing here) (decompiled here as ads.core.VideoPlayerBase): only the members that the code calls.
package ads.core;

public class VideoPlayerBase {
    public float volume;

    public void notifyChange(int property) {
    }
}
