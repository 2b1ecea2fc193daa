package app.work;

import ads.FacebookSocialPlatform;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingConsumer;

/**
 * The callbacks of one interactive Facebook log-in attempt, kept for the SDK's result callback.
 */
public final class LoginCallbackHolder {
    public FacebookSocialPlatform platform;
    public OnlineSessionClient client;
    public ThrowingConsumer callback;
    public Runnable onDone;
}
