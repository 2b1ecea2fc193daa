package installation.token;

/**
 * An installation auth token with its lifetime and issue time in seconds.
 */
public final class AuthToken {
    public final String token;
    public final long expiresIn;
    public final long issuedAt;

    public AuthToken(String token, long expiresIn, long issuedAt) {
        this.token = token;
        this.expiresIn = expiresIn;
        this.issuedAt = issuedAt;
    }
}
