/*
 * Shows the match result animation on the result dialog and hands the rest of the reveal to a
 * ResultRevealTask. The constructor only stores the screen, dialog, buttons, JSON blocks and
 * counters. run() builds an animated drawable from the "result" skeleton and plays the sequence
 * named by the match id, passing a ResultRevealTask that carries those stored values. It then
 * fades the drawable in on the image, attaches the image and the group to the dialog, and plays a
 * sound that matches the sequence.
 */
package app.replay;

import app.game.AppHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisButton;
import app.ui.PopupButton;
import app.anim.AnimatedDrawable;

public final class CenteredRewardRow
implements Runnable {

	public final long delay;
	public final Group group;

	public final PopupButton overlay;

	public final VisButton nextButton;
	public final VisButton replayButton;
	public final VisButton shareButton;

	public final VisButton continueButton;
	public final VisButton closeButton;

	public final Image       image;
	public final JsonValue   resultJson;
	public final JsonValue   rewardJson;

	public final JsonValue statsJson;

	public final String matchId;
	public final int    losses;

	public final long elapsed;

	public final ResultDialog panel;
	public final int    wins;
	public final AbstractMatchScreen screen;

	public CenteredRewardRow(
		AbstractMatchScreen screen,
		String              matchId,
		ResultDialog        panel,
		JsonValue           resultJson,
		VisButton           replayButton,
		VisButton           shareButton,
		VisButton           closeButton,
		VisButton           nextButton,
		long                delay,
		VisButton           continueButton,
		PopupButton         overlay,
		long                elapsed,
		int                 wins,
		int                 losses,
		JsonValue           rewardJson,
		JsonValue           statsJson,
		Image               image,
		Group               group
	) {
		this.screen          = screen;
		this.matchId         = matchId;
		this.panel           = panel;
		this.resultJson      = resultJson;
		this.replayButton    = replayButton;
		this.shareButton     = shareButton;
		this.closeButton     = closeButton;
		this.nextButton      = nextButton;
		this.delay           = delay;
		this.continueButton  = continueButton;
		this.overlay         = overlay;
		this.elapsed         = elapsed;
		this.wins            = wins;
		this.losses          = losses;
		this.rewardJson      = rewardJson;
		this.statsJson       = statsJson;
		this.image           = image;
		this.group           = group;
	}

	@Override
	public final void run() {

		AbstractMatchScreen surface = this.screen;

		AnimatedDrawable loader =
			AppHelper.createLoader(
				AppHelper.game.getSkeletonData("result")
			);

		String prefix = this.matchId;
		// The match id doubles as the sequence name and is also passed to the task. The task gets
		// every stored field except the image and the group.
		loader.playSequence(
			new String[] {
				prefix
			},
			new ResultRevealTask(
				surface,
				this.panel,
				this.resultJson,
				prefix,
				this.replayButton,
				this.shareButton,
				this.closeButton,
				this.nextButton,
				this.delay,
				this.continueButton,
				this.overlay,
				this.elapsed,
				this.wins,
				this.losses,
				this.rewardJson,
				this.statsJson
			)
		);

		Image background = this.image;
		background.setDrawable(loader);
		// Starting at alpha 0 makes the 0.1-second alpha action a fade-in rather than an instant
		// jump.
		background.setColor(new Color(1, 1, 1, 0));

		background.addAction(
			Actions.sequence(
				Actions.alpha(1, 0.1f)
			)
		);

		ResultDialog root = this.panel;
		// Scene2d draws children in the order they were added, so the group added second renders
		// above the animated background.
		root.addActor(background);
		root.addActor(this.group);

		// The sound name is the id with "_match" appended, so an id X plays "X_match".
		AppHelper.playSound(prefix.concat(
			"_match"
		));
	}
}
