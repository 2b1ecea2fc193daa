/*
 * Turns a server reply into an optional chest reward for a consumer, and sends errors to a
 * BundleRestorer instead of the default error handling. Both the runner kind and every other kind
 * act the same way.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;
import app.game.AppHelper;
import app.game.BundleRestorer;
import app.game2.ChestReward;
import app.progression.ThrowingConsumer;

public final class ChestCallback extends ResponseHandler {
    /**
     * The only kind that is named. Any other value takes the default branches, which do exactly
     * the same work.
     */
    private static final int INDEX_RUNNER = 0;
    public final BundleRestorer inner;
    public final ThrowingConsumer callback;
    public final int kind;
    public ChestCallback(final ThrowingConsumer callback,
                         final BundleRestorer inner, final int kind) {
        this.kind = kind; this.callback = callback; this.inner = inner;
    }

    @Override
    public final void handleResponse(final JsonValue data) {
        ChestReward reward;
        switch (kind) {
            case INDEX_RUNNER:
                // A reply without a "chest" field gives the consumer null, not an empty reward.
                reward = data.has("chest")
                        ? new ChestReward(null, data.get("chest")) : null;
                // invokeSafely runs the consumer. Its final true flag is passed the same way in
                // every handler shown here.
                AppHelper.invokeSafely(callback, reward, true);
                break;
            default:
                reward = data.has("chest")
                        ? new ChestReward(null, data.get("chest")) : null;
                AppHelper.invokeSafely(callback, reward, true);
                break;
        }
    }

    @Override
    public final void handleError(final JsonValue response, final String name) {
        switch (kind) {
            case INDEX_RUNNER:
                // The base class's handleError is never called here, so the restorer alone decides
                // how the failure is shown or recovered.
                inner.applyJsonValue(response, name);
                break;
            default:
                inner.applyJsonValue(response, name);
                break;
        }
    }
}
