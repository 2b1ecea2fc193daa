// Stand-in for the Facebook SDK's share content builder (obfuscated f2.g_2): ShareLinkContent.Builder (kind 0) and
// SharePhotoContent.Builder (no kind).
package f2;

import android.net.Uri;

import java.util.ArrayList;

public class g_2 {
    /** The link's content URL. */
    public Uri b;
    /** The quote text shared with the link, or the photos (an ArrayList) of photo content. */
    public Object h;

    public g_2(int kind) {
    }

    /** A photo content builder with no photos yet. */
    public g_2() {
        this.h = new ArrayList();
    }
}
