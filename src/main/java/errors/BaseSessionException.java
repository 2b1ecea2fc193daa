package errors;

/**
 * A session failure with a message, a cause and an error code.
 */
public class BaseSessionException extends Exception {
    public final int errorCode;

    public BaseSessionException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
