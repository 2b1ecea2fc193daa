package bundles;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.media.ResultListener;

// Stand-in for ExoPlayer's (androidx.media3) BundleableUtil: rebuilds a list of objects from their
// bundles with the given creator.
public final class Logger {
    private Logger() {
    }

    public static List fromBundles(ResultListener creator, List<Bundle> bundles) {
        ArrayList result = new ArrayList(bundles.size());
        for (Bundle bundle : bundles) {
            result.add(creator.fromBundle(bundle));
        }
        return result;
    }
}
