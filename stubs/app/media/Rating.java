// Stand-in for ExoPlayer's (androidx.media3) Rating: the base of the rating types; only the
// members that the code calls.
package app.media;

import app.game.BundleRestorer;

public abstract class Rating implements BundleResult {
    public static final String KEY_RATING_TYPE = Integer.toString(0, 36);
    // The creator is one of the game's merged adapters (kind 18 picks the rating by its type).
    public static final BundleRestorer CREATOR = new BundleRestorer(18);
}
