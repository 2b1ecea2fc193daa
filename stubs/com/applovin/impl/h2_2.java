// Stand-in for the AppLovin SDK's obfuscated internal com.applovin.impl.h2_2 (an ad view helper): only the members that the code calls. It shows no ad.
package com.applovin.impl;

public class h2_2 {
    /** Shows an ad in a container (nothing here). */
    public static void b(h2_2 helper, Object lifecycleOwner, Object ad, Object container, Object context) {
    }
}
