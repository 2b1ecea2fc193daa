package app.messaging;

import android.content.SharedPreferences;

// Stand-in for Firebase Messaging's Store: the preferences the push tokens are kept in.
public final class TokenStorage {
    public final SharedPreferences preferences;

    public TokenStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
