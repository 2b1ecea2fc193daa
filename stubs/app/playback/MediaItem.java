// Stand-in for ExoPlayer's SeekMap (media3-extractor), under the name the code gives it: where a stream can be sought to.
package app.playback;

public interface MediaItem {
    long getDurationUs();

    boolean isSeekable();
}
