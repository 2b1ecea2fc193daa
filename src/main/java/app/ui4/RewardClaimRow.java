/*
 * Mission card for one StatisticGoal. Each updateUI sets the progress bar toward the goal and
 * chooses the claim button's text and style from the goal's state. It then asks the panel's
 * scheduler to load inventory twice: once with ResultHandler2 kind 1, which sets the claim-all
 * button, and once with an ActionCallback carrying this row and its reward queue.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.util.LinkedList;

import app.dispatch.ResultDispatcher;
import app.game.AppHelper;
import app.game2.StatisticGoal;
import app.ui.ProgressBarBase;

public final class RewardClaimRow extends MissionCard {
	public final LinkedList rewards;
	public final MissionRewardPanel owner2;

	public RewardClaimRow(MissionRewardPanel owner, StatisticGoal model, LinkedList queue) {
		super(owner, model);
		owner2 = owner;
		rewards = queue;
		// MissionCard's constructor leaves the first update to this one, which needs both fields
		updateUI();
	}

	@Override
	public void updateUI() {
		StatisticGoal model = campaignData;
		long goal = model.goal;
		long progress = missionModel.currentValue(owner.controller);
		ProgressBarBase progressBar = rewardRow;
		progressBar.total = goal;
		progressBar.refreshFill();
		progressBar.setProgress(progress);
		progressBar.label.snapToTarget();
		progressBar.label.state.refresh(true);
		// 3 means claimed, 2 goal reached, 1 in progress. For example, goal 10 with progress 10,
		// unclaimed, gives 2; a claimed goal is 3 whatever the progress.
		int state = claimState = model.claimed ? 3 : progress >= goal ? 2 : 1;
		TextButton claimButton = this.claimButton;
		// Only a claimed goal disables the button; the "GO" state stays clickable.
		AppHelper.setButtonEnabled(claimButton, state != 3);
		if(state == 3) {
			claimButton.setText(AppHelper.getText("CLAIMED"));
			claimButton.setStyle(VisUI.getSkin().get("btn_white_glass", VisTextButton.VisTextButtonStyle.class));
		}
		else if(state == 2) {
			claimButton.setText(AppHelper.getText("CLAIM"));
			claimButton.setStyle(VisUI.getSkin().get("btn_green_glass", VisTextButton.VisTextButtonStyle.class));
		}
		else {
			claimButton.setText(AppHelper.getText("GO"));
			claimButton.setStyle(VisUI.getSkin().get("btn_cyan_glass", VisTextButton.VisTextButtonStyle.class));
		}
		// owner and owner2 are the same panel. Both loads run on every updateUI, including the one
		// the constructor makes.
		owner.scheduler.loadInventory(owner.schedule, new ResultDispatcher(17, owner.scheduler, new ResultHandler2(owner, 1)));
		owner2.scheduler.loadInventory(owner2.schedule, new ResultDispatcher(18, owner2.scheduler, new ActionCallback(4, this, rewards)));
	}
}
