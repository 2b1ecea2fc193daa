// Stand-in for Play In-App Review's com.google.android.play.core.review.ReviewInfo (play-review): the ticket of one
// review flow. The stand-in review service never hands one out.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
