// Stand-in for ExoPlayer's (androidx.media3) MediaItem.RequestMetadata.Builder, merged by the
// shrinker into a kind-tagged holder (kind 26): only the members that the code calls.
package app.util;

import android.net.Uri;
import android.os.Bundle;

public final class ValueHolder {
    public final int kind;
    public Uri uri;
    public String query;
    public Bundle extras;

    public ValueHolder(int kind) {
        this.kind = kind;
    }
}
