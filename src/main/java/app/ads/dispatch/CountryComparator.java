package app.ads.dispatch;

import app.level.LevelUpAction;
import app.model.CacheValue;

import java.util.HashMap;

/**
 * Collects playback statistics: the last playback mode (and whether mode 1 was ever seen), and the
 * summed durations and counts per statistics key.
 */
public class CountryComparator {
    public int mode;
    public boolean modeFlagged;
    public KeyFormatter keyFormatter;
    public final HashMap durations = new HashMap();
    public final HashMap counts = new HashMap();

    /**
     * Gives the statistics key of a timeline and media period.
     */
    public interface KeyFormatter {
        String keyFor(LevelUpAction timeline, CacheValue period);
    }
}
