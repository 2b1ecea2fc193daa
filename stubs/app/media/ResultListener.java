package app.media;

import android.os.Bundle;

// Stand-in for ExoPlayer's (androidx.media3) Bundleable.Creator: rebuilds an object from its Bundle.
public interface ResultListener {
    BundleResult fromBundle(Bundle bundle);
}
