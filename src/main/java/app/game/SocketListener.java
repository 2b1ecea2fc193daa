/*
 * Bridges OkHttp WebSocket events to GameSocket and to the connect callback held in the AdHolder.
 * On open it wraps the socket in a new GameSocket, schedules a ConnectionTask after 15 seconds,
 * and passes the GameSocket to the callback. On close or failure it closes any GameSocket and
 * passes null instead. Binary frames are decoded and handed to the GameSocket.
 */
package app.game;

import com.badlogic.gdx.Gdx;

import app.api2.ConnectionTask;
import app.holder.AdHolder;
import app.progression.ThrowingConsumer;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public final class SocketListener extends WebSocketListener {

	public GameSocket socket;
	public final AdHolder callback;

	public SocketListener(AdHolder callback) {
		this.callback = callback;
	}

	public final void release() {
		if (socket != null)
			socket.close();
		AdHolder holder = callback;
		// The holder is cleared after each call, so the original callback is passed a value at
		// most once, whether open, close or failure comes first.
		AppHelper.invokeSafely((ThrowingConsumer) holder.value, null, true);
		holder.value = null;
	}

	@Override
	public final void onOpen(WebSocket webSocket, Response response) {
		GameSocket gameSocket = new GameSocket(AppHelper.keywords);
		gameSocket.socket = webSocket;
		Gdx.app.log("WS", "Connection created");
		gameSocket.lastActivityTime = System.currentTimeMillis();
		AppHelper.scheduleDelayed(new ConnectionTask(gameSocket, 1), 15f);
		socket = gameSocket;
		AdHolder holder = callback;
		AppHelper.invokeSafely((ThrowingConsumer) holder.value, gameSocket, true);
		holder.value = null;
	}

	/** Binary frames carry the codec's JSON. */
	@Override
	public final void onMessage(WebSocket webSocket, ByteString bytes) {
		// Frames that arrive before onOpen has set the socket are ignored.
		GameSocket gameSocket = socket;
		if (gameSocket != null)
			gameSocket.onMessage(gameSocket.decode(bytes.toByteArray()));
	}

	@Override
	public final void onClosed(WebSocket webSocket, int code, String reason) {
		release();
	}

	@Override
	public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
		Gdx.app.log("WS", "Connection failed: " + t);
		release();
	}

}
