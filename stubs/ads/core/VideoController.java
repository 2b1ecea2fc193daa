// Stand-in for the Chartboost SDK's media player controller (plays nothing here) (decompiled here as ads.core.VideoController): only the members that the code calls.
package ads.core;

public class VideoController {
    public int currentPosition;
    public PlaybackListener listener;
    public boolean resetOnError;

    public void reset() {
    }

    public void release() {
    }
}
