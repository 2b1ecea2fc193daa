// Stand-in for AndroidX Credentials' androidx.credentials.PasswordCredential (credentials), under the name the code gives it: a saved id and password.
package app.credentials;

import android.os.Bundle;

public final class PasswordCredential extends CredentialData {
    public final String id;
    public final String password;

    public PasswordCredential(String id, String password) {
        super(new Bundle());
        this.id = id;
        this.password = password;
        data.putString("androidx.credentials.BUNDLE_KEY_ID", id);
        data.putString("androidx.credentials.BUNDLE_KEY_PASSWORD", password);
    }
}
