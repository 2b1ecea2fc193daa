// Stand-in for Firebase Authentication's reCAPTCHA fallback step (firebase-auth): passes the previous result on unchanged.
package authflow;

import auth.TokenContinuation;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;

public class RecaptchaFallback implements Continuation<Object, Task<Object>> {
    public final String tenant;
    public final RecaptchaConfig config;
    public final RecaptchaAction action;
    public final TokenContinuation continuation;

    public RecaptchaFallback(String tenant, RecaptchaConfig config, RecaptchaAction action, TokenContinuation continuation) {
        this.tenant = tenant;
        this.config = config;
        this.action = action;
        this.continuation = continuation;
    }

    @Override
    public Task<Object> then(Task<Object> task) {
        // The fields are never read, so a failed call is not retried with a reCAPTCHA token,
        // unlike Firebase Authentication.
        return task;
    }
}
