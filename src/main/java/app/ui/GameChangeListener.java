/*
 * Passes state-change callbacks on to a PlayerInfoTable, one instance per subscription. Kind 0
 * refreshes the avatar and name on five named profile events. Any other kind refreshes elo on
 * events ending in "-elo-change". A null event string is ignored.
 */
package app.ui;

import app.game2.GameSession;
import app.game2.StateHandler;
import app.game3.GameController;
import app.game3.SnapshotResetter;

// kind 0: cambios del perfil; otro valor: cambios de elo
public final class GameChangeListener implements StateHandler {
	public final int kind;
	public final PlayerInfoTable owner;

	public GameChangeListener(PlayerInfoTable entry, int kind) {
		this.kind = kind;
		this.owner = entry;
	}

	@Override
	public void invoke(GameSession session, Object o1, Object o2, Object o3, Object o4) {
		switch (kind) {
		case 0:
			// o1 must be a GameController here, or the cast throws.
			GameController controller = (GameController) o1;
			String event = (String) o2;
			PlayerInfoTable owner = this.owner;
			if (event != null && (event.equals("base-info-changed") || event.equals("name-changed") || event.equals("photo-changed") || event.equals("photo-frame-changed") || event.equals("nationality-changed"))) {
				owner.refreshInfo();
			}
			break;
		default:
			SnapshotResetter resetter = (SnapshotResetter) o1;
			String eloEvent = (String) o2;
			PlayerInfoTable owner1 = this.owner;
			if (eloEvent != null && eloEvent.endsWith("-elo-change")) {
				owner1.refreshElo();
			}
			break;
		}
	}
}
