// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhotoContent (obfuscated f2.m_2).
package f2;

import java.util.ArrayList;
import java.util.List;

public class m_2 {
    /** The photos. */
    public final List photos;

    public m_2(g_2 builder) {
        this.photos = new ArrayList((List) builder.h);
    }
}
