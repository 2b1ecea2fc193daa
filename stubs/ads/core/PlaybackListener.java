// Stand-in for the Chartboost SDK's playback completion listener (decompiled here as ads.core.PlaybackListener): only the members that the code calls.
package ads.core;

public interface PlaybackListener {
    void onPlaybackCompleted();
}
