/*
 * Shows a new MilestoneDialog for the stored campaign state and mode each time it is called.
 */
package app.progression;

import static app.game.AppHelper.showDialog;

import app.game3.CampaignState;
import app.ui4.MilestoneDialog;

public final class OpenDialogAction implements ThrowingRunnable {
	public final CampaignState target;
	public final int mode;

	public OpenDialogAction (CampaignState target, int mode) {
		this.target = target;
		this.mode = mode;
	}

	@Override
	public final void call () {
		showDialog(new MilestoneDialog(this.target, this.mode));
	}
}
