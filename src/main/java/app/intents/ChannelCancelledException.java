/*
 * Final signal throwable with one shared INSTANCE, reused on every throw of it.
 */
package app.intents;

public final class ChannelCancelledException extends SignalException {
    public static final ChannelCancelledException INSTANCE = new ChannelCancelledException();
}
