// Stand-in for the Facebook SDK's com.facebook.share.model.ShareLinkContent.Builder (obfuscated f2.g_2).
package f2;

import android.net.Uri;

public class g_2 {
    /** The link's content URL. */
    public Uri b;
    /** The quote text shared with the link. */
    public String h;

    public g_2(int kind) {
    }
}
