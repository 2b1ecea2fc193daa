package app.game;

import com.badlogic.gdx.Gdx;

import app.api2.ConnectionTask;
import app.holders.AdHolder;
import app.progression.ThrowingConsumer;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class SocketListener extends WebSocketListener {

	public GameSocket socket;
	public final AdHolder callback;

	public SocketListener(AdHolder callback) {
		this.callback = callback;
	}

	/**
	 * Closes any open socket, then hands null to the waiting callback and clears it, so that
	 * callback fires at most once.
	 */
	public final void release() {
		if (socket != null)
			socket.close();
		AdHolder holder = callback;
		AppHelper.invokeSafely((ThrowingConsumer) holder.callback, null, true);
		holder.callback = null;
	}

	public final void onOpen(WebSocket webSocket) {
		GameSocket gameSocket = new GameSocket(AppHelper.keywords);
		gameSocket.socket = webSocket;
		Gdx.app.log("WS", "Connection created");
		// Activity time is set before the delayed ConnectionTask is scheduled, so its first check
		// sees a fresh timestamp.
		gameSocket.lastActivityTime = System.currentTimeMillis();
		AppHelper.scheduleDelayed(new ConnectionTask(gameSocket, 1), 15f);
		socket = gameSocket;
		AdHolder holder = callback;
		// The callback gets the live socket once; clearing it stops a later release() from calling
		// it again with null.
		AppHelper.invokeSafely((ThrowingConsumer) holder.callback, gameSocket, true);
		holder.callback = null;
	}

}
