// Stand-in for a disk cache entry (DiskLruCache.Entry of the SDKs' disk caches): the value count an editor sizes its flags by.
package cache;

public class CacheEntry {
    public int count;
}
