/*
 * Session exception for an empty or null URL, with one shared instance that carries error code 2.
 */
package ads.core;

import errors.BaseSessionException;

public final class EmptyUrlException extends BaseSessionException {
    public static final EmptyUrlException emptyUrl;

    static {
        emptyUrl = new EmptyUrlException("Empty or null URL", null, 2);
    }

    public EmptyUrlException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
