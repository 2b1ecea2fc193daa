// Stand-in for the callback of an AndroidX Credentials request (androidx.credentials.CredentialManagerCallback, credentials), under the name the code gives it, with the request's handler and fallback that the code reads. Told the result or the error.
package app.network;

public class PermissionRequest {
    /** Receives the credential once one is read. */
    public Object handler;
    /** Runs when no credential could be read, or null. */
    public Object fallback;

    public void complete(Object result) {
    }

    public void fail(Object error) {
    }
}
