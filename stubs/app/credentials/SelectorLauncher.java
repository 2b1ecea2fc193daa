// Stand-in for AndroidX Credentials' Play services controller that launches the credential selector (androidx.credentials.playservices, credentials-play-services-auth), under the name the code gives it. Members the code calls only.
package app.credentials;

import app.network.PermissionRequest;

public class SelectorLauncher {
    private final PermissionRequest callback;

    public SelectorLauncher(PermissionRequest callback) {
        this.callback = callback;
    }

    /** The callback of the request being launched. */
    public PermissionRequest client() {
        return callback;
    }
}
