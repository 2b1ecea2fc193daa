package app.messaging;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for Firebase Messaging's Store.Token: a push token saved with the time it was made and
// the app version, as JSON text.
public final class TokenEntry {
    public final String token;
    public final String appVersion;
    public final long timestamp;

    public TokenEntry(String token, String appVersion, long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    /** The JSON text of a token entry, or null when it cannot be built. */
    public static String encode(String token, long timestamp, String appVersion) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
