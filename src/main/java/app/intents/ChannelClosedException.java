/*
 * Signal throwable whose prebuilt INSTANCE lets callers test for it by identity.
 */
package app.intents;

public final class ChannelClosedException extends SignalException {
    public static final ChannelClosedException INSTANCE = new ChannelClosedException();
}
