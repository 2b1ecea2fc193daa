/*
 * Performs a network-related step chosen by kind. Kind 0 checks the session and asks an online
 * client to connect with dispatcher code 10, provided the arena is absent or affordable. Kind 1
 * activates a cue on the depot's session, and other kinds log a transaction with name, value and
 * params. The fields are untyped and cast per kind. Any throwable leaves call unwrapped through
 * sneakyThrow.
 */
package app.progression;

import static app.game.AppHelper.createAlert;
import static app.game.AppHelper.getText;

import java.util.HashMap;

import app.dispatch.ResultDispatcher;
import app.game2.Arena;
import app.game2.Cue;
import app.game2.GameSession;
import app.game3.DepotData;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.replay.ActionCallback2;

public final class NetworkAction implements ThrowingRunnable {
	public final Object value;
	public final Object name;
	public final Object params;
	public final int kind;

	public NetworkAction(Object name, Object value, Object params, int kind) {this.kind=kind;
		this.name = name;
		this.value = value;
		this.params = params;
	}

	//@off
	@Override
	public final void call () {
		try {
		switch(kind){
		default:GameSession session = GameController.current();
			session.logTransaction((String)name,
			(String)value, (HashMap)params);
			break;
		case 1:((GameController)((DepotData)name).session)
			.activateCue((Cue)value, (ActionCallback2)params);
			break;
		case 0:
			GameController controller = GameController.current();
			// With no controller only a CONNECTION_LOST alert is shown, and nothing else happens.
			if (controller == null) {
				createAlert(0, getText("CONNECTION_LOST"));
			} else if (!(controller instanceof OnlineSessionClient)) {
				// This checked Exception is caught below and rethrown unchanged.
				throw new Exception("OnlineUserDataStorage required");
			} else {
				OnlineSessionClient client = (OnlineSessionClient) controller;
				Arena price = (Arena) name;
				// canAffordAll is asked about one unit of the arena cost, and a null arena skips
				// the check. When the cost cannot be afforded, no connection is attempted and
				// nothing is reported.
				if (price == null || client.wallet.canAffordAll(price.cost, 1)) {
					client.ensureConnected(new ResultDispatcher(10, this, client));
				}
			}
		}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}//@on
	}

	/** Rethrows any throwable, checked or not, without wrapping it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T {
		throw (T) thrown;
	}
}
