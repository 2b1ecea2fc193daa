/*
 * Supplies a long timestamp to code that needs the current time.
 */
package ads.core;

public interface TimestampProvider {
    long getTimestamp();
}
