/*
 * Immutable holder for one verification entry: vendor key, parsed resource URL and verification
 * parameters, stored exactly as given.
 */
package ads.core;

import java.net.URL;

public final class VerificationResource {
    public final String vendorKey;
    public final URL resourceUrl;
    public final String verificationParameters;

    public VerificationResource(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
    }
}
