/*
 * Signal throwable with one prebuilt INSTANCE, its stack trace captured at class initialization.
 */
package app.intents;

public final class ChannelTimeoutException extends SignalException {
    public static final ChannelTimeoutException INSTANCE = new ChannelTimeoutException();
}
