package app.model;

/**
 * Identifies the media period a playback event belongs to.
 */
public class CacheValue {
}
