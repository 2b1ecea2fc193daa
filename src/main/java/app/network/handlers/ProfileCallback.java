/*
 * Handles profile-related replies. The two chest kinds apply an optional chest reward to the
 * client. Every other kind copies whichever base profile fields the reply holds, marks the profile
 * refined, and notifies listeners.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;
import app.game2.ChestReward;

public final class ProfileCallback extends ResponseHandler {
    private static final int INDEX_ON_CHEST = 0;
    private static final int INDEX_ON_SECOND_CHEST = 1;
    public final OnlineSessionClient client;
    public final int kind;
    public ProfileCallback(final OnlineSessionClient client, final int kind) {
        this.kind = kind; this.client = client;
    }

    @Override
    public final void handleResponse(final JsonValue data) {
        ChestReward reward = null;
        switch (kind) {
            case INDEX_ON_CHEST:
                if (data.has("chest"))
                    reward = new ChestReward(null, data.get("chest"));
                if (reward != null) {
                    // The materialised result is not kept. Materialising is done only for its
                    // effect on the client.
                    reward.materialize(client, 1f);
                }
                break;
            case INDEX_ON_SECOND_CHEST:
                if (data.has("chest"))
                    reward = new ChestReward(null, data.get("chest"));
                if (reward != null) {
                    reward.materialize(client, 1f);
                }
                break;
            default:
                // Only fields present in the reply are overwritten; the others keep their current
                // values.
                if (data.has("name")) client.profile2.name = data.getString("name");
                if (data.has("photo")) client.profile2.photo = data.getString("photo");
                if (data.has("photoFrame")) client.profile2.photoFrame = data.getByte("photoFrame");
                // A nationality key with a null value clears the stored nationality to null.
                if (data.has("nationality")) client.profile2.nationality = data.getString("nationality", null);
                // Set even when the reply held no fields, and before the notification, so
                // listeners see the refined state.
                client.profile2.profileRefined = true;
                client.notifyListeners(client, "base-info-changed", null, null);
                break;
        }
    }

    @Override
    public void handleError(final JsonValue response, final String name) {
        super.handleError(response, name);
    }
}
