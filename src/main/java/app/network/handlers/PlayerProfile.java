/*
 * Holds the logged-in player's session and profile, read once from the login JSON. Identity and
 * credentials are final, while name, photo, frame, nationality and the refined flag are changed
 * locally by OnlineSessionClient. data holds a login payload that showRewardedAd hands out once
 * and then clears.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

public final class PlayerProfile {

    public final Long playerId;
    public final String locale;
    public final Long sessionId;
    public final Long secret;

    public String name, photo, nationality;
    public byte photoFrame;
    public boolean profileRefined;
    public JsonValue data;

    public PlayerProfile(JsonValue json) {
        // playerId, sessionId and secret have no default, and libGDX getLong throws when the key
        // is missing; the other fields fall back to an empty string, 0, true or null.
        playerId = json.getLong("playerId");
        name = json.getString("name", "");
        photo = json.getString("photo", "");
        photoFrame = json.getByte("photoFrame", (byte) 0);
        locale = json.getString("locale", "");
        nationality = json.getString("nationality", "");
        // Defaults to true, so a login JSON without this key counts as logged in for isLoggedIn.
        profileRefined = json.getBoolean("profileRefined", true);
        sessionId = json.getLong("sessionId");
        secret = json.getLong("secret");
        data = json.get("data");
    }
}
