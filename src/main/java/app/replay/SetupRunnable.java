/*
 * Finishes setting up the result dialog. It attaches click handlers, shows the player header when
 * there is a share button, and lays out the buttons. It also adds the overlay for local-player
 * matches and posts an Elo change action when there is anything to report. The constructor only
 * stores the screen, dialog, buttons and counters for run().
 */
package app.replay;

import app.game.AppHelper;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.ui.PopupButton;
import com.kotcrab.vis.ui.widget.VisButton;

public final class SetupRunnable
implements Runnable {

	public final VisButton        closeButton;

	public final VisButton        backButton;

	public final VisButton        replayButton;

	public final VisButton        shareButton;

	public final long             delay;

	public final String           matchId;

	public final ResultDialog panel;

	public final VisButton        nextButton;

	public final PopupButton overlay;

	public final long             elapsed;

	public final int              wins;

	public final int              losses;
	public final AbstractMatchScreen screen;

	public SetupRunnable(
		AbstractMatchScreen screen,
		VisButton           closeButton,
		VisButton           backButton,
		VisButton           replayButton,
		VisButton           shareButton,
		long                delay,
		String              matchId,
		ResultDialog        panel,
		VisButton           nextButton,
		PopupButton         overlay,
		long                elapsed,
		int                 wins,
		int                 losses
	) {
		this.screen         = screen;
		this.closeButton    = closeButton;
		this.backButton     = backButton;
		this.replayButton   = replayButton;
		this.shareButton    = shareButton;
		this.delay          = delay;
		this.matchId        = matchId;
		this.panel          = panel;
		this.nextButton     = nextButton;
		this.overlay        = overlay;
		this.elapsed        = elapsed;
		this.wins           = wins;
		this.losses         = losses;
	}

	@Override
	public final void run() {

		AbstractMatchScreen surface = this.screen;

		// Close maps to ButtonAction kind 2. Back maps to ButtonAction kind 3 wrapped in a
		// MultiAction, and replay maps to NavigateAction 0 wrapped the same way.
		ButtonAction       closeAction  = new ButtonAction(surface, 2);
		AppHelper.addClickAction(this.closeButton, closeAction, false);
		MultiAction backAction   = new MultiAction(
			new ButtonAction(surface, 3),
			0
		);
		AppHelper.addClickAction(this.backButton, backAction, false);
		MultiAction navigateAction   = new MultiAction(
			new NavigateAction(0),
			0
		);
		AppHelper.addClickAction(this.replayButton, navigateAction, false);

		// The share button is optional: without it no header is shown and null is passed on to the
		// layout. The header uses the right-hand slot's player name and the match id.
		if (this.shareButton != null) {
			String firstName = surface.turnPanel.playerSlotRight.playerName;
			String matchId = this.matchId;
			surface.showPlayerHeader(this.shareButton, this.delay, firstName, matchId);
		}

		ResultDialog panel = this.panel;
		surface.layoutResultButtons(
			panel,
			this.closeButton,
			this.backButton,
			this.nextButton,
			this.replayButton,
			this.shareButton
		);

		// The overlay is attached only when isLocalPlayerMatch reports true.
		if (surface.isLocalPlayerMatch()) {
			panel.addActor(
				this.overlay
			);
		}

		// This is skipped only when elapsed, wins and losses are all zero; values of 0, 1, 0 still
		// post. The action is queued on the main thread rather than run here.
		if (this.elapsed != 0 || this.wins != 0 || this.losses != 0) {

			AppHelper.postToMain(
				new EloChangeAction(
					surface,
					this.elapsed,
					this.wins,
					this.losses
				)
			);
		}


	}
}
