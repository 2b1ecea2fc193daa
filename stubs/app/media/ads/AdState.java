// Stand-in for ExoPlayer's (androidx.media3) AdPlaybackState: the stand-in knows no ad groups, so
// every state is NONE.
package app.media.ads;

import app.media.BundleResult;
import app.media.ResultListener;

public final class AdState implements BundleResult {
    public static final AdState NONE = new AdState();
    public static final ResultListener CREATOR = bundle -> NONE;
}
