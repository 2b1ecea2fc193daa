// Stand-in for AndroidX Credentials' androidx.credentials.Credential (credentials), under the name the code gives it: a credential and its data.
package app.credentials;

import android.os.Bundle;

public abstract class CredentialData {
    public final Bundle data;

    protected CredentialData(Bundle data) {
        this.data = data;
    }
}
