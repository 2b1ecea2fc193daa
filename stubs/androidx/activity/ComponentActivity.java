// Stand-in for AndroidX Activity's androidx.activity.ComponentActivity (activity). Members the code calls only.
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity {
    /** Asks for the options menu to be built again. */
    public void invalidateMenu() {
        invalidateOptionsMenu();
    }
}
