// Stand-in for the Chartboost SDK's host activity holder: only the members that the code calls.
package ads.core;

import android.app.Activity;

public class AdPlatform {
    public Activity activity;
}
