// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.sdk.ad.b_2: only the members that the code calls.
package com.applovin.impl.sdk.ad;

public class b_2 {
}
