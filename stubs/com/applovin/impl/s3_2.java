// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.s3_2: only the members that the code calls.
package com.applovin.impl;

import android.view.View;
import java.util.List;

public class s3_2 {
    public static void d(s3_2 p0, String p1, Runnable p2) {
    }

    public static void g(s3_2 p0, View p1, List p2) {
    }
}
