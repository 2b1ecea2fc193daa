// Stand-in for ExoPlayer's (androidx.media3) ThumbRating: only the members that the code calls.
package app.media;

import app.game.BundleRestorer;

/**
 * Unlike media3's ThumbRating, its fields are public and it has no toBundle.
 */
public final class ThumbRating extends Rating {
    public static final String KEY_RATED = Integer.toString(1, 36);
    public static final String KEY_IS_THUMBS_UP = Integer.toString(2, 36);
    public static final BundleRestorer CREATOR = new BundleRestorer(20);

    public final boolean rated;
    public final boolean isThumbsUp;

    public ThumbRating() {
        this.rated = false;
        this.isThumbsUp = false;
    }

    public ThumbRating(boolean isThumbsUp) {
        this.rated = true;
        this.isThumbsUp = isThumbsUp;
    }
}
