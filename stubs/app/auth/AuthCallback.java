// Stand-in for a sign-in SDK's handler of the intent its sign-in activity returns (the code does not name the SDK), under the name the code gives it. It signs nothing in.
package app.auth;

import android.content.Intent;

public class AuthCallback {
    public void handleIntent(Intent intent) {
    }
}
