// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.adview.a_2: only the members that the code calls.
package com.applovin.impl.adview;

public class a_2 {
    public static void m(a_2 p0, String p1, String p2) {
    }
}
