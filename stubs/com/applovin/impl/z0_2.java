// Stand-in for the AppLovin SDK's obfuscated internal com.applovin.impl.z0_2 (an ad overlay view helper): only the members that the code calls. It shows nothing.
package com.applovin.impl;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class z0_2 {
    /** Lays out the ad's link view in its container (nothing here). */
    public static void e(z0_2 helper, View link, FrameLayout container, ViewTreeObserver observer, X0_2 listener) {
    }
}
