/*
 * A tutorial play screen that, when it ends, pauses transitions. It then asks the owning
 * MatchAction's GameController to claim the one-time reward for its tutorial stage, passing
 * callback code 24.
 */
package app.progression;

import static app.game.AppHelper.pauseTransitions;

import app.game2.TutorialStage;
import app.game3.GameController;
import app.replay.ActionCallback2;
import app.replay.TutorialPlayScreen;

public final class TransitionScreen extends TutorialPlayScreen {
	public final MatchAction owner;

	public TransitionScreen (MatchAction m, TutorialStage t) {
		super(t);
		this.owner = m;
	}

	@Override public final void end(){super.end();pauseTransitions();
		MatchAction m=owner;
		GameController c=(GameController)m.owner;
		ActionCallback2 a= new ActionCallback2(this, 24);
		c.claimOneTimeReward((TutorialStage)m.target,a);
	}
}
