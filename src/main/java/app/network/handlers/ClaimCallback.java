/*
 * Handles the reply to a cue request. Kind 0 refills the cue; any other kind toggles the cue's
 * auto-replenish on the client. Errors go to the inherited handling.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;
import app.game2.Cue;

public final class ClaimCallback extends ResponseHandler {
    /**
     * Kind value for refilling. Every other value means the auto-replenish toggle.
     */
    private static final int INDEX_REPLENISH_CUE = 0;
    public final OnlineSessionClient client;
    public final Cue item;
    public final int kind;

    public ClaimCallback(final OnlineSessionClient client, final Cue item, final int kind) {
        this.kind = kind; this.client = client; this.item = item;
    }

    @Override
    public final void handleResponse(final JsonValue result) {
        switch (kind) {
            case INDEX_REPLENISH_CUE:
                // The local change happens only after the server accepts the request. A failed
                // request leaves the cue untouched.
                client.refillCue(item);
                break;
            default:
                OnlineSessionClient.callSuperToggleCueAutoReplenish(client, item);
                break;
        }
    }

    @Override
    public final void handleError(final JsonValue response, final String name) {
        super.handleError(response, name);
    }
}
