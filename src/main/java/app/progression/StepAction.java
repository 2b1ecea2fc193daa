/*
 * Follow-up steps for a MatchAction's chest reward. Kinds 0 and 1 close the current screen and
 * pass a new StepAction of kind 2 or 3 to that close. Kind 2 and the default branch, which kind 3
 * reaches, materialize a non-empty chest once into the owner's GameController.
 */
package app.progression;

import static app.game.AppHelper.currentScreen;

import app.game2.ChestReward;
import app.game3.GameController;

public final class StepAction implements ThrowingRunnable {
	public final int kind;
	public final MatchAction owner;
	public final ChestReward target;

	public StepAction (MatchAction owner, ChestReward chest, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.target = chest;
	}

	//@off
	@Override public final void call(){switch(kind){default:{MatchAction m=owner;ChestReward t=target;if(t!=null&&!t.isEmpty())t.materialize((GameController)m.owner, 1);break;}case 0:{MatchAction m=owner;m.getClass();currentScreen.close(new StepAction(m, target, 2));break;}case 1:{MatchAction m=owner;m.getClass();currentScreen.close(new StepAction(m, target, 3));break;}case 2:{MatchAction m=owner;m.getClass();ChestReward t=target;if(!t.isEmpty())t.materialize((GameController)m.owner, 1);break;}}}
}//@on
