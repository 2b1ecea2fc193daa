// Stand-in for ExoPlayer's offline DownloadRequest (obfuscated in N3): only the members that the code calls.
package N3;

import android.net.Uri;

public class DownloadRequest {
    /** The request id. */
    public String a;
    /** The content URI. */
    public Uri b;
}
