/*
 * Session exception for a connection call that returned null, with one shared instance that
 * carries error code 2.
 */
package ads.core;

import errors.BaseSessionException;

public final class NullConnectionException extends BaseSessionException {
    public static final NullConnectionException nullConnection;

    static {
        nullConnection = new NullConnectionException("Returned connection is null", null, 2);
    }

    public NullConnectionException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
