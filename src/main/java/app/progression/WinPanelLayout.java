/*
 * Fills the victory panel once ResultConsumer's "win" animation finishes, sharing the panel,
 * dialog and TaggedBoolean with that dialog. It adds a share button when the session is ready,
 * then either a reward row with claim buttons or, when there are no rewards, a return button, and
 * finally scales the panel in.
 */
package app.progression;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.HashMap;

import app.dispatch.ResultDispatcher;
import app.dispatch.TaggedBoolean;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game2.GameSession;

public final class WinPanelLayout implements Runnable {
	public final ChestReward result;
	public final FloorController owner;
	public final byte star;

	public final VisTable panel;
	public final TaggedBoolean queue;
	public final VictoryDialog view;

	public WinPanelLayout(FloorController instance, byte star, ChestReward print, VisTable table, TaggedBoolean taggedBoolean, VictoryDialog actionResultDialog) {
		owner = instance;
		this.star = star;
		result = print;

		panel = table;
		queue = taggedBoolean;
		view = actionResultDialog;
	}

	@Override
	public final void run() {
		final FloorController _this = owner;

		// Build and configure the reward panel layout
		Table layout = new Table();
		layout.defaults().space(16.0F).minWidth(180.0F).height(68.0F);

		// Inject social interaction buttons if connected
		final GameSession session = _this.client;
		if (session.isReady() == true) {
			HashMap<String, String> args = new HashMap<>();
			// The floor byte is zero based, so floor 0 is shared as floorId 1; star is the result
			// byte given to playFloor.
			args.put("floorId", String.valueOf(_this.floor + 1));
			args.put("star", String.valueOf(star));

			Table sharecard = UiFactory.createTextButton(
														AppHelper.getText("SHARE_ON_FB"),
														"btn_yellow_glass", new OtpRequestAction("WIN_FLOOR", args));
			sharecard.add(new VisImage("ic_share")).padLeft(8.0F);
			layout.add(sharecard);
		}

		// Append reward items UI to the panel
		ChestReward chest = this.result;
		// The row is built from a copy of the chest's rewards, or from null when no chest came
		// back; an empty row takes the return branch.
		HorizontalGroup cargo = UiFactory.createRewardRow(session, chest != null ? chest.copyChest().rewards : null , true);
		if (cargo.hasChildren()) {
			UiFactory.addScrollableSection(this.panel, cargo, "FLOOR_REWARD", null);
			AppHelper.playSound("reward_claimed_2");
			UiFactory.addClaimButtons(layout, new ResultDispatcher(15, queue, view));
		} else {
			Actor dispatcher = UiFactory.createPaddedImageTextButton(
																	 "icon_return", AppHelper.getText("RETURN"),
																	 "btn_black_glass", new ActionRunnable(view, 2));
			layout.add(dispatcher);
		}

		// Animate the final result dialog entry animation
		panel.add(layout).pad(16.0F).padTop(32.0F);
		// Transform must be on for scaling to take effect on a table; the panel then grows from 0
		// to full size over 0.3 seconds.
		panel.setTransform(true);
		panel.setScale(0.0F);
		panel.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.3F)));
		view.addActor(panel);
	}
}
