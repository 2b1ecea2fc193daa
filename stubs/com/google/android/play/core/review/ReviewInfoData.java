// Stand-in for Play In-App Review's internal implementation of com.google.android.play.core.review.ReviewInfo
// (play-review): the intent that shows the review dialog, or a no-op flow.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public final class ReviewInfoData extends ReviewInfo {
    /** The intent that shows the review dialog. */
    public final PendingIntent confirmationIntent;
    /** True when the flow shows nothing and completes at once. */
    public final boolean noOp;

    public ReviewInfoData(PendingIntent confirmationIntent, boolean noOp) {
        this.confirmationIntent = confirmationIntent;
        this.noOp = noOp;
    }
}
