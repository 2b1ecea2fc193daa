// Stand-in for ExoPlayer's (androidx.media3) Player.Listener: only the member that the code calls.
package app.media;

public interface PlayerListener {
    void onPlayerError(PlaybackError error);
}
