/*
 * Reacts to "rule" changes in the "GAME" group for two kinds of owner. With kind 0 the owner is a
 * PlayerInfoTable, whose elo is refreshed. With any other kind the owner is a HomeScreen, which
 * selects the side menu named by o2. o1 must be a non-null String.
 */
package app.ui;

import app.progression.StringResultCallback;
import app.ui4.HomeScreen;

// Reacciona al cambio de "rule" en el grupo "GAME"
public final class GameEventListener implements StringResultCallback {
	public final int kind;
	public final Object owner;

	public GameEventListener(Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void onResult(Object o1, Object o2, String key) {
		switch (kind) {
		case 0:
			String group = (String) o1;
			PlayerInfoTable owner = (PlayerInfoTable) this.owner;
			if ((group.equals("GAME")) && (key.equals("rule"))) {
				owner.refreshElo();
			}
			break;
		default:
			String group1 = (String) o1;
			HomeScreen menu = (HomeScreen) this.owner;
			Object currentButton = o2;
			if ((group1.equals("GAME")) && (key.equals("rule"))) {
				menu.selectSideMenu((String) currentButton, true);
			}
			break;
		}
	}
}
