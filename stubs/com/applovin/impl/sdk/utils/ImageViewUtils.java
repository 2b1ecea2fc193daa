// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.sdk.utils.ImageViewUtils: only the members that the code calls.
package com.applovin.impl.sdk.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.applovin.impl.sdk.j_2;

public class ImageViewUtils {
    public static void g(j_2 p0, Bitmap p1, ImageView p2) {
    }
}
