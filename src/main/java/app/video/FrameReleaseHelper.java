package app.video;

/**
 * Times the release of video frames to the display: the frame length of the display's refresh
 * rate and how early before vsync a frame is released, both in nanoseconds.
 */
public final class FrameReleaseHelper {
    public long frameDuration = -9223372036854775807L;
    public long releaseDelay = -9223372036854775807L;
}
