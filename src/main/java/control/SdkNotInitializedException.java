package control;

/**
 * Thrown where the SDK meets a state it was not set up for.
 */
public class SdkNotInitializedException extends RuntimeException {
    public SdkNotInitializedException() {
        super();
    }

    public SdkNotInitializedException(String message) {
        super(message);
    }

    public SdkNotInitializedException(Throwable cause) {
        super(cause);
    }
}
