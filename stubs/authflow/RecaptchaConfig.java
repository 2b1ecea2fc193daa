// Stand-in for Firebase Authentication's reCAPTCHA Enterprise helper (firebase-auth). There is no reCAPTCHA client: every token request fails.
package authflow;

import appcore.AppInstance;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;

public class RecaptchaConfig {
    public final AppInstance app;
    public final FirebaseAuth auth;

    public RecaptchaConfig(AppInstance app, FirebaseAuth auth) {
        this.app = app;
        this.auth = auth;
    }

    public Task<String> requestToken(String tenant, boolean forceRefresh, RecaptchaAction action) {
        return Tasks.forException(new UnsupportedOperationException("reCAPTCHA is not available"));
    }
}
