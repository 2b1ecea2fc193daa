/*
 * Session exception type that passes a message, cause and error code unchanged to its base class.
 */
package ads.core;

import errors.BaseSessionException;

public final class AdSessionException extends BaseSessionException {
    public AdSessionException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
