/*
 * Callback for the mission reward panel. Kind 0 takes a MissionBatch: it sets the countdown to run
 * from now until the batch expires and hands its missions to the panel, or clears them when the
 * result is null. Any other kind enables or disables the claim-all button from a Boolean result.
 */
package app.ui4;

import app.game.AppHelper;
import app.game2.MissionBatch;
import app.progression.ThrowingConsumer;
import app.ui.TimedGroup;

public final class ResultHandler2 implements ThrowingConsumer {
	public final MissionRewardPanel owner;
	public final int kind;

	public ResultHandler2(MissionRewardPanel owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void accept(Object result) {
		switch(kind) {
		case 0: {
			MissionBatch mission = (MissionBatch) result;
			if(mission != null) {
				TimedGroup countdown = owner.countdown;
				long remaining = mission.expireTime - AppHelper.getServerTime();
				long now = AppHelper.getServerTime();
				countdown.setRange(now, remaining + now);
				owner.setMissions(mission.missions);
			}
			else
				owner.setMissions(null);
			break;
		}
		default: {
			AppHelper.setButtonEnabled(owner.claimAllButton, (Boolean) result);
		}
		}
	}
}
