// Stand-in for ExoPlayer's (androidx.media3) StarRating: only the members that the code calls.
package app.media;

import app.game.BundleRestorer;

public final class StarRating extends Rating {
    public static final String KEY_MAX_STARS = Integer.toString(1, 36);
    public static final String KEY_STAR_RATING = Integer.toString(2, 36);
    public static final BundleRestorer CREATOR = new BundleRestorer(19);

    public final int maxStars;
    public final float starRating;

    public StarRating(int maxStars) {
        this.maxStars = maxStars;
        this.starRating = -1.0F;
    }

    /**
     * Unchecked here, whereas media3 throws unless maxStars > 0 and 0 <= starRating <= maxStars.
     */
    public StarRating(int maxStars, float starRating) {
        this.maxStars = maxStars;
        this.starRating = starRating;
    }
}
