// Stand-in for the Facebook SDK's com.facebook.share.model.ShareLinkContent (obfuscated f2.h_2).
package f2;

import android.net.Uri;

public class h_2 {
    public final Uri contentUrl;
    public final String quote;

    public h_2(g_2 builder) {
        this.contentUrl = builder.b;
        this.quote = (String) builder.h;
    }
}
