package app.auth;

import android.net.Uri;

/**
 * A signed-in Google account as the sign-in result hands it to the game: account id, ID token
 * for the server login, and the profile photo (null when the account has none).
 */
public final class GoogleAccount {
    public final String id;
    public final String token;
    public final Uri photoUri;

    public GoogleAccount(String id, String token, Uri photoUri) {
        this.id = id;
        this.token = token;
        this.photoUri = photoUri;
    }
}
