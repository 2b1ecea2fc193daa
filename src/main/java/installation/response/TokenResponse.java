package installation.response;

/**
 * A stored installation entry: its status, installation id (fid), auth token and the token's
 * issue time and lifetime in seconds.
 */
public final class TokenResponse {
    public final int status;
    public final String fid;
    public final String token;
    public final long expiresIn;
    public final long issuedAt;

    public TokenResponse(int status, String fid, String token, long expiresIn, long issuedAt) {
        this.status = status;
        this.fid = fid;
        this.token = token;
        this.expiresIn = expiresIn;
        this.issuedAt = issuedAt;
    }
}
