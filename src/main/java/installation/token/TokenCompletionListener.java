/*
 * Completes a task with an AuthToken when a response has status 4 and the TokenExpiryChecker does
 * not call for a refresh; any other response returns false. Failures are set on the task and
 * reported as handled.
 */
package installation.token;

import com.google.android.gms.tasks.TaskCompletionSource;

import installation.response.TokenResponse;

public final class TokenCompletionListener implements TokenListener {
    public final TokenExpiryChecker validator;
    public final TaskCompletionSource taskSource;

    public TokenCompletionListener(TokenExpiryChecker validator, TaskCompletionSource taskSource) {
        this.validator = validator;
        this.taskSource = taskSource;
    }

    @Override // installation.token.TokenListener
    public final boolean accept(TokenResponse response) {
        // Any status other than 4, or a token the checker says needs refreshing, returns false
        // with the task untouched.
        if (response.status != 4 || this.validator.needsRefresh(response)) {
            return false;
        }
        String token = response.token;
        if (token == null) {
            throw new NullPointerException("Null token");
        }
        AuthToken data = new AuthToken(token, response.expiresIn, response.issuedAt);
        // setResult throws IllegalStateException if the task has already completed, unlike the
        // trySetException used in fail.
        this.taskSource.setResult(data);
        return true;
    }

    @Override // installation.token.TokenListener
    public final boolean fail(Exception exception) {
        this.taskSource.trySetException(exception);
        return true;
    }
}
