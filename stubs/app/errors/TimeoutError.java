// Stand-in for ExoPlayer's (androidx.media3) ExoTimeoutException: only the member that the code calls.
package app.errors;

public final class TimeoutError extends RuntimeException {
    public TimeoutError(String message) {
        super(message);
    }
}
