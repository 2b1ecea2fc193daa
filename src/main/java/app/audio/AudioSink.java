package app.audio;

import java.util.concurrent.ExecutorService;

/**
 * Shared state of the audio tracks released in the background: the executor that releases them
 * and the number of releases still running, both guarded by releaseLock.
 */
public final class AudioSink {
    public static final Object releaseLock = new Object();
    public static ExecutorService releaseExecutor;
    public static int pendingReleases;

    private AudioSink() {
    }
}
