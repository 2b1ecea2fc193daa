/*
 * An IOException that wraps the failure that caused it and carries an integer code, so callers
 * that catch I/O errors can still read which code applied.
 */
package app.drm;

import java.io.IOException;

public final class ErrorCodeException extends IOException {
    public final int errorCode;

    public ErrorCodeException(Exception cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
