// Stand-in for the Chartboost SDK's media player controls (decompiled here as ads.core.MediaControls): only the members that the code calls.
package ads.core;

public class MediaControls {
    public void pause() {
    }

    public void setVolume(float volume) {
    }
}
