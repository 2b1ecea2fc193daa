// Stand-in for ExoPlayer's (androidx.media3) MediaItem.RequestMetadata: only the members that the
// code calls.
package app.media;

import android.net.Uri;
import android.os.Bundle;

import app.game.BundleRestorer;
import app.util.ValueHolder;

/**
 * Holds the three request fields from the builder it is given; unlike media3's RequestMetadata, it
 * has no toBundle, equals or hashCode.
 */
public final class RequestInfo implements BundleResult {
    public static final String KEY_MEDIA_URI = Integer.toString(0, 36);
    public static final String KEY_SEARCH_QUERY = Integer.toString(1, 36);
    public static final String KEY_EXTRAS = Integer.toString(2, 36);
    public static final RequestInfo EMPTY = new RequestInfo(new ValueHolder(26));
    public static final BundleRestorer CREATOR = new BundleRestorer(15);

    public final Uri mediaUri;
    public final String searchQuery;
    public final Bundle extras;

    public RequestInfo(ValueHolder builder) {
        this.mediaUri = builder.uri;
        this.searchQuery = builder.query;
        this.extras = builder.extras;
    }
}
