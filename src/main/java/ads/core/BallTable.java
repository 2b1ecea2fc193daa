package ads.core;

/**
 * A verification script entry: vendor key, resource URL and its parameters.
 */
public final class BallTable {
    public String vendorKey;
    public String resourceUrl;
    public String verificationParameters;
}
