/*
 * Holds a room id, user id and game mode. On call it checks for a current controller and asks an
 * online client to connect with dispatcher code 12, passing itself and the client.
 */
package app.progression;

import static app.game.AppHelper.createAlert;
import static app.game.AppHelper.getText;

import app.dispatch.ResultDispatcher;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;

public final class RequestAction implements ThrowingRunnable {
	public final int level;
	public final String roomId;
	public final int userId;

	public RequestAction(String roomId2, int userId2, int gameMode) {
		this.roomId = roomId2;
		this.userId = userId2;
		this.level = gameMode;
	}

	/**
	 * A missing controller only shows a CONNECTION_LOST alert. A controller that is not an online
	 * client throws, and the catch rethrows every throwable unchanged via sneakyThrow.
	 */
	@Override public final void call () {try {GameController controller = GameController.current();if (controller == null) {createAlert(0, getText("CONNECTION_LOST"));} else if (!(controller instanceof OnlineSessionClient)) {throw new Exception("OnlineUserDataStorage required");} else {OnlineSessionClient client = (OnlineSessionClient) controller;client.ensureConnected(new ResultDispatcher(12, this, client));}} catch (Throwable thrown) {throw sneakyThrow(thrown);}}

	/** Rethrows any throwable, checked or not, without wrapping it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T {
		throw (T) thrown;
	}
}
