// Stand-in for the Chartboost SDK's ad view of a template (shows nothing here) (decompiled here as ads.core.AdView2): only the members that the code calls.
package ads.core;

public class AdView2 {
    public AdRenderer renderer;
    public AdViewController controller = new AdViewController();

    public void setVideoState(int state) {
    }

    public void setPlaybackState(int state) {
    }
}
