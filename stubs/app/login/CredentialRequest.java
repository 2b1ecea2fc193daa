// Stand-in for AndroidX Credentials' androidx.credentials.GetCredentialResponse (credentials), under the name the code gives it: the credential that was read.
package app.login;

public class CredentialRequest {
    public final Object credential;

    public CredentialRequest(Object credential) {
        this.credential = credential;
    }
}
