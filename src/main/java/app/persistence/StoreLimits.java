package app.persistence;

/**
 * The limits of the event store: its size on disk, the largest payload kept inline in a row,
 * how many events one load returns, and how long and how often an event is kept.
 */
public final class StoreLimits {
    /** 10 MB on disk, 200 events a load, 10 s of lock wait, kept 7 days, 80 kB inline. */
    public static final StoreLimits DEFAULT = new StoreLimits(10485760L, 200, 10000, 604800000L, 81920);

    public final long maxStorageBytes;
    public final int maxBatchSize;
    public final int lockWaitMillis;
    public final long eventTtlMillis;
    public final int maxBlobBytes;

    public StoreLimits(long maxStorageBytes, int maxBatchSize, int lockWaitMillis, long eventTtlMillis, int maxBlobBytes) {
        this.maxStorageBytes = maxStorageBytes;
        this.maxBatchSize = maxBatchSize;
        this.lockWaitMillis = lockWaitMillis;
        this.eventTtlMillis = eventTtlMillis;
        this.maxBlobBytes = maxBlobBytes;
    }
}
