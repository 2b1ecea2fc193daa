/*
 * Handles server replies with a behaviour chosen by kind. Kind 1 opens a player profile built from
 * the reply. Kind 0 ignores error replies that begin with "No handler for" and passes all other
 * errors to the base handler, as do the remaining kinds.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;
import app.game.AppHelper;
import app.network.handlers.HumanPlayer;
import app.ui4.ProfileScreen;

public final class ProtocolHandler extends ResponseHandler {

    /** Selects which behaviour this instance has. */
    public final int kind;

    /**
     * @param kind selects the handler's behaviour
     */
    public ProtocolHandler(int kind) {
        super();
        this.kind = kind;
    }

    private final void ignoreMessage(JsonValue res) {
    }

    /** Kind 1 shows the player profile built from the response data. */
    @Override
    public final void handleResponse(JsonValue res) {
        switch (this.kind) {
            case 0: {
                break;
            }
            case 1: {
                // The reply's "data" child is wrapped as a HumanPlayer, and the panel is named
                // "PlayerProfile".
                ProfileScreen profileScreen = new ProfileScreen(new HumanPlayer(res.get("data")));
                profileScreen.setName("PlayerProfile");
                AppHelper.showPanel(profileScreen);
                break;
            }
            default: {
                JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
                return;
            }
        }
    }

    /** Kind 0 ignores "No handler for ..." errors and passes every other error on. */
    @Override
    public void handleError(JsonValue res, String message) {
        switch (this.kind) {
            case 0: {
                // Assumes a non-null message; an error without one would throw here.
                if (!message.startsWith("No handler for")) {
                    super.handleError(res, message);
                }

                return;
            }
            case 2: {
                JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
                super.handleError(res, message);
                return;
            }
            default: {
                super.handleError(res, message);
                return;
            }
        }
    }
}
