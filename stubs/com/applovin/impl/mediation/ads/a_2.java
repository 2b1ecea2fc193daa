// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.mediation.ads.a_2: only the members that the code calls.
package com.applovin.impl.mediation.ads;

public class a_2 {
    public static class a_3 {
    }
}
