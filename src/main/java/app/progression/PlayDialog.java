/*
 * A private match panel that also holds the play button that opened it. On dismiss it restores
 * that button's label to PLAY. When a participant exits, it removes them and hides itself.
 */
package app.progression;

import static app.game.AppHelper.getText;

import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisImageTextButton;

import app.api2.ArenaScreen;
import app.network.handlers.OnlineSessionClient;
import app.ui4.PrivateMatchPanel;

public final class PlayDialog extends PrivateMatchPanel {
	public final VisImageTextButton playButton;

	public PlayDialog (OnlineSessionClient client, ArenaScreen arenaScreen, JsonValue match, VisImageTextButton playButton2) {
		super(client, arenaScreen, match);
		this.playButton = playButton2;
	}

	@Override
	public final void onDismiss () {
		super.onDismiss();
		playButton.setText(getText("PLAY"));
	}

	@Override
	public final void onParticipantExited (long playerId) {
		removeParticipant(playerId);
		hide();
	}
}
