/*
 * Session exception for a request that followed too many redirects, with one shared instance that
 * carries error code 2.
 */
package ads.core;

import errors.BaseSessionException;

public final class TooManyRedirectsException extends BaseSessionException {
    public static final TooManyRedirectsException tooManyRedirects;

    static {
        tooManyRedirects = new TooManyRedirectsException("Too many redirects", null, 2);
    }

    public TooManyRedirectsException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
