/*
 * Runs one of four rating-prompt actions chosen by kind. 0 records "liked" and opens the
 * app-rating dialog, 1 records "disliked" and opens a feedback dialog, 2 stores a later review
 * time, and any other kind shows the FEEDBACK_RESPONSE alert. The first three also write to the
 * owner's preferences, flush them and fade the owner out.
 */
package app.ui4;

import com.badlogic.gdx.Preferences;

import app.game.AppHelper;
import app.progression.ThrowingRunnable;

public final class FeedbackAction implements ThrowingRunnable {
	public final RateDialog owner;
	public final int kind;

	public FeedbackAction(RateDialog owner, int mode) {
		kind = mode;
		this.owner = owner;
	}

	@Override
	public void call() {
		switch(kind) {
		case 0: {
			AppHelper.game.stage.addActor(new RateAppDialog());
			Preferences prefs = owner.preferences;
			prefs.putString("state", "liked");
			prefs.flush();
			owner.fadeOut();
			break;
		}
		case 1: {
			// The kind-3 action given to the feedback dialog falls to the default branch and shows
			// the response alert.
			AppHelper.showDialog(new FeedbackDialog(new FeedbackAction(owner, 3)));
			Preferences prefs = owner.preferences;
			prefs.putString("state", "disliked");
			prefs.flush();
			owner.fadeOut();
			break;
		}
		case 2: {
			// 259200000 ms is 3 × 24 × 3600000, so the next review is three days after the current
			// server time.
			long until = AppHelper.getServerTime() + 259200000L;
			Preferences prefs = owner.preferences;
			prefs.putLong("nextReviewTime", until);
			prefs.flush();
			owner.fadeOut();
			break;
		}
		default:
			AppHelper.createAlert(0, RateDialog.localize("FEEDBACK_RESPONSE"));
		}
	}
}
