package installation.token;

import installation.response.TokenResponse;

/**
 * Told of each new installation entry or failure; returns true once it is done.
 */
public interface TokenListener {
    boolean accept(TokenResponse response);

    boolean fail(Exception exception);
}
