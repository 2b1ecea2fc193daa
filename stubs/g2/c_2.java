// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog (obfuscated g2.c_2). It shows nothing and posts nothing.
package g2;

import android.app.Activity;

public class c_2 {
    public c_2(Activity activity) {
    }

    /** Shows the share dialog for the content: no dialog here. */
    public void d(Object content) {
    }
}
