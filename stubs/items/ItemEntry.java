package items;

import android.os.Bundle;

import app.media.BundleResult;
import app.media.ResultListener;

// Stand-in for an ExoPlayer (androidx.media3) bundle-restored entry type that a list message
// carries: only the members that the code calls; its creator keeps nothing of the bundle.
public final class ItemEntry implements BundleResult {
    public static final ResultListener CREATOR = new ResultListener() {
        @Override
        public BundleResult fromBundle(Bundle bundle) {
            return new ItemEntry();
        }
    };
}
