package app.api2;

/**
 * One outstanding call. ConnectionTask drops it once expiryTime, in epoch milliseconds, has
 * passed.
 */
public final class PendingCall {
    public ResponseHandler callback;
    public long expiryTime;
    public boolean timedOut;
}
