// Stand-in for AndroidX Credentials' androidx.credentials.exceptions.ClearCredentialUnknownException (credentials), under the name the code gives it: a failed request and its message.
package app.signin;

public class ErrorResult extends Exception {
    public ErrorResult(String message) {
        super(message);
    }
}
