package app.common;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Summary of a saved data storage slot, as GameApp.saveUserData writes it to the "UserDataStorage"
 * preferences: name, photo, photoFrame and lastActive.
 */
public final class StorageInfo2 {
    public final String playerName;
    public final String avatarUrl;
    public final byte avatarInfo;
    public final long timestamp;

    public StorageInfo2(JsonValue json) {
        this.playerName = json.getString("name", null);
        this.avatarUrl = json.getString("photo", null);
        this.avatarInfo = json.getByte("photoFrame", (byte) 0);
        this.timestamp = json.getLong("lastActive", 0L);
    }
}
