// Stand-in for the Chartboost mediation adapter's obfuscated ad callback com.google.ads.mediation.chartboost.k_2 (reports nowhere here): only the members that the code calls.
package com.google.ads.mediation.chartboost;

public class k_2 {
    /** Reports a loaded ad. */
    public void f(ads.AdAdapterAd ad, app.error.AdError2 error) {
    }

    /** Reports a failed load. */
    public void a(app.error.AdError2 error) {
    }
}
