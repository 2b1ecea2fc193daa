// Stand-in for ExoPlayer's (androidx.media3) PercentageRating: only the members that the code calls.
package app.media;

import app.game.BundleRestorer;

public final class PercentageRating extends Rating {
    public static final String KEY_PERCENT = Integer.toString(1, 36);
    public static final BundleRestorer CREATOR = new BundleRestorer(17);

    public final float percent;

    public PercentageRating() {
        this.percent = -1.0F;
    }

    public PercentageRating(float percent) {
        this.percent = percent;
    }
}
