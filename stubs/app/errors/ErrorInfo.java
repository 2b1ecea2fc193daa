// Stand-in for an AndroidX Credentials exception (androidx.credentials.exceptions, credentials), under the name the code gives it: a message and a type code.
package app.errors;

public class ErrorInfo extends Exception {
    public final int type;

    public ErrorInfo(String message, int type) {
        super(message);
        this.type = type;
    }
}
