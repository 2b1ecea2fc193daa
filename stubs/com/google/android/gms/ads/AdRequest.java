// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (play-services-ads): an ad request; this one carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
