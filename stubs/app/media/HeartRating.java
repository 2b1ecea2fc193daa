// Stand-in for ExoPlayer's (androidx.media3) HeartRating: only the members that the code calls.
package app.media;

import app.game.BundleRestorer;

public final class HeartRating extends Rating {
    public static final String KEY_RATED = Integer.toString(1, 36);
    public static final String KEY_IS_HEART = Integer.toString(2, 36);
    public static final BundleRestorer CREATOR = new BundleRestorer(11);

    public final boolean rated;
    public final boolean isHeart;

    public HeartRating() {
        this.rated = false;
        this.isHeart = false;
    }

    public HeartRating(boolean isHeart) {
        this.rated = true;
        this.isHeart = isHeart;
    }
}
