// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.mediation.d_2: only the members that the code calls.
package com.applovin.impl.mediation;

public class d_2 {
    public static class b_2 {
    }
}
