// Stand-in for a sign-in SDK's credential read back from a credential's data (the code does not name the SDK), under the name the code gives it.
package app.signin;

import android.os.Bundle;

public final class Credential {
    public final Bundle data;

    private Credential(Bundle data) {
        this.data = data;
    }

    public static Credential fromToken(Bundle data) {
        return new Credential(data);
    }
}
