package app.ads.dispatch;

import app.player.DataListener;

/**
 * Collects playback data: the listener it reports to, the running totals of progress samples and
 * the latest value source.
 */
public final class DataSink {
    public DataListener listener;
    public int totalFirst;
    public long totalSecond;
    public Object valueSource;
}
