/*
 * Stores a waiting call's callback, its expiry time in epoch milliseconds, and a flag.
 */
package app.api2;

import app.progression.ThrowingConsumer;

public final class PendingCall {
    public ThrowingConsumer callback;
    public long expiryTime;
    public boolean timedOut;
}
