/*
 * Dialog that hands onDetach to AppHelper.postToMain each time a stage change leaves it without a
 * stage.
 */
package app.game;

import app.ui4.RefineProfileDialog;

public final class RunOnDetachActor extends RefineProfileDialog {

	public final Runnable onDetach;

	public RunOnDetachActor(Runnable onDetach) {
		super();
		this.onDetach = onDetach;
	}


	@Override
	public final void stageChanged() {
		super.stageChanged();
		if (this.getStage() == null && onDetach != null) {
			AppHelper.postToMain(onDetach);
		}
	}
}
