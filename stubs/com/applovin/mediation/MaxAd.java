// Stand-in for the AppLovin MAX SDK's interface com.applovin.mediation.MaxAd: only the members that the code calls.
package com.applovin.mediation;

public interface MaxAd {
}
