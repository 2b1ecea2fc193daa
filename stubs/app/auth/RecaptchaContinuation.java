// Stand-in for Firebase Auth's reCAPTCHA retry continuation (the call run again once a fresh reCAPTCHA token is
// there), under the name the code gives it. Only the type is used.
package app.auth;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public interface RecaptchaContinuation extends Continuation<Object, Task<Object>> {
}
