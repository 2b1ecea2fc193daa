/*
 * Runnable whose integer mode selects one of a fixed set of actions. Modes 0 to 8 and 16 call
 * static no-argument methods. Modes 9 to 15 return to the home screen and show an
 * ImageProcessingError alert. Modes 17 and 18 resume transitions and re-enable touch on the
 * current stage, and any other mode resets the idle timer. No per-call data is stored, so the mode
 * alone sets what each instance does.
 */
package app.dispatch2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.ftl.game.android.AndroidLauncher;
import com.inmobi.media.Ea;
import com.inmobi.media.Fc;
import com.inmobi.media.Jc;
import com.inmobi.media.K2_2;
import com.inmobi.media.j5_2;
import com.inmobi.media.s_2;
import com.inmobi.media.u2_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.unifiedId.InMobiUnifiedIdService;

import app.game.AppHelper;

public final class BallClickListener implements Runnable {
	// selects which of the actions below run() performs
	public final int mode;

	public BallClickListener(int mode) {
		this.mode = mode;
	}

	public final void run() {
		switch (mode) {
			case 0:
				Ea.a();
				return;
			case 1:
				Fc.b();
				return;
			case 2:
				Jc.f();
				return;
			case 3:
				K2_2.a();
				return;
			case 4:
				j5_2.c();
				return;
			case 5:
				s_2.e();
				return;
			case 6:
				s_2.d();
				return;
			case 7:
				u2_2.a();
				return;
			case 8:
				InMobiSdk.b();
				return;
			case 9: {
				String tag = AndroidLauncher.sessionTag;
				// Unlike modes 10 to 15, this mode goes home and shows the alert only when
				// AppHelper.game is non-null; otherwise it does nothing.
				if (AppHelper.game != null) {
					AppHelper.goHome();
					// Alert type 0 is shown with the localized text for the ImageProcessingError
					// key, after goHome has returned.
					AppHelper.createAlert(0, AppHelper.getText("ImageProcessingError"));
				}
				return;
			}
			case 10: {
				String tag = AndroidLauncher.sessionTag;
				AppHelper.goHome();
				AppHelper.createAlert(0, AppHelper.getText("ImageProcessingError"));
				return;
			}
			case 11: {
				String tag = AndroidLauncher.sessionTag;
				AppHelper.goHome();
				AppHelper.createAlert(0, AppHelper.getText("ImageProcessingError"));
				return;
			}
			case 12: {
				String tag = AndroidLauncher.sessionTag;
				AppHelper.goHome();
				AppHelper.createAlert(0, AppHelper.getText("ImageProcessingError"));
				return;
			}
			case 13: {
				String tag = AndroidLauncher.sessionTag;
				AppHelper.goHome();
				AppHelper.createAlert(0, AppHelper.getText("ImageProcessingError"));
				return;
			}
			case 14: {
				String tag = AndroidLauncher.sessionTag;
				AppHelper.goHome();
				AppHelper.createAlert(0, AppHelper.getText("ImageProcessingError"));
				return;
			}
			case 15: {
				String tag = AndroidLauncher.sessionTag;
				AppHelper.goHome();
				AppHelper.createAlert(0, AppHelper.getText("ImageProcessingError"));
				return;
			}
			case 16:
				InMobiUnifiedIdService.a();
				return;
			case 17: {
				// Transitions resume before the stage becomes touchable again; when stage is null,
				// only the transitions resume.
				AppHelper.resumeTransitions();
				// currentScreen is dereferenced without a check, so it must be non-null here; only
				// its stage may be null.
				Actor stage = AppHelper.currentScreen.stage;
				if (stage != null)
					stage.setTouchable(Touchable.enabled);
				break;
			}
			// Mode 18 performs exactly the same steps as mode 17.
			case 18: {
				AppHelper.resumeTransitions();
				Actor stage = AppHelper.currentScreen.stage;
				if (stage != null)
					stage.setTouchable(Touchable.enabled);
				break;
			}
			// Reached for any mode outside 0 to 18, including negative values.
			default:
				AppHelper.resetIdleTimer();
				break;
		}
	}
}
