// Stand-in for the Chartboost SDK's native video player (plays nothing here) (decompiled here as ads.core.NativeVideoPlayer): only the members that the code calls.
package ads.core;

public class NativeVideoPlayer extends VideoPlayerBase {
    public MediaControls mediaControls = new MediaControls();
    public ShopContext shopContext;

    public void play() {
    }

    public void close() {
    }
}
