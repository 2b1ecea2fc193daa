// Stand-in for Firebase Authentication's continuation that runs a call with a reCAPTCHA token (firebase-auth). Never reaches the network: the call fails.
package auth;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class TokenContinuation implements Continuation<String, Task<Object>> {
    @Override
    public Task<Object> then(Task<String> task) {
        return Tasks.forException(new UnsupportedOperationException("reCAPTCHA is not available"));
    }
}
