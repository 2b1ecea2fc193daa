/*
 * WebSocket transport for the arena connection, built on OkHttp. connect opens a wss connection
 * through one shared client, and SocketListener hands the resulting GameSocket, or null, to the
 * callback. send encodes JSON into a binary frame. onMessage answers PING, routes replies carrying
 * resId to their pending call's callback on the main thread, and queues every other message for
 * dispatch. close clears the socket, notifies listeners, then closes the connection.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.ads.dispatch.DispatchTask;
import app.api2.ActionCallback;
import app.api2.ArenaScreen;
import app.api2.PendingCall;
import app.holder.AdHolder;
import app.progression.ThrowingConsumer;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public final class GameSocket extends ArenaScreen {

	/**
	 * Shared by every GameSocket and created once, under the class lock in getClient.
	 */
	public static OkHttpClient client;
	public WebSocket socket;

	public GameSocket(LinkedHashSet keywords) {
		super(keywords);
	}

	public static OkHttpClient getClient() {
		synchronized (GameSocket.class) {
			if (client == null)
				client = createClient();
			return client;
		}
	}

	public static void connect(ThrowingConsumer callback) {
		// Without a network connection the connect is aborted: the callback gets null and the app
		// returns home.
		if (AppHelper.getBoard() != null && !AppHelper.getBoard().isOnline()) {
			AppHelper.invokeSafely(callback, null, true);
			AppHelper.goHome();
			return;
		}
		Request.Builder builder = new Request.Builder();
		String host = AppHelper.game.host;
		if (host == null) {
			// Without a configured game host, the game.server system property is used, falling
			// back to the built-in default.
			String[] hosts = new String[] { System.getProperty("game.server", "ws.host.example") };
			host = hosts[0];
		}
		builder.url("wss://" + host + "/ws/");
		builder.header("User-Agent", "pool-club-java-client");
		Request request = builder.build();
		// The AdHolder keeps the connect callback. SocketListener passes it the new GameSocket on
		// open, or null on close or failure, and then clears it.
		AdHolder holder = new AdHolder(callback, 9);
		OkHttpClient client = getClient();
		SocketListener listener = new SocketListener(holder);
		client.newWebSocket(request, listener);
	}

	public static OkHttpClient createClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT));
		// Connects and writes may take 5 seconds and reads 10 before OkHttp gives up.
		builder.connectTimeout(5L, TimeUnit.SECONDS);
		builder.readTimeout(10L, TimeUnit.SECONDS);
		builder.writeTimeout(5L, TimeUnit.SECONDS);
		return builder.build();
	}

	@Override
	public void close() {
		// The field is cleared before listeners run, so isConnected() is false during their callbacks
		// and a second close() does nothing.
		WebSocket socket = this.socket;
		this.socket = null;
		if (socket != null) {
			// Listeners are notified before the underlying socket is closed with normal-closure
			// code 1000.
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext())
				((ActionCallback) iterator.next()).onEvent();
			Gdx.app.log("WS", "Connection closed");
			socket.close(1000, "");
		}
	}

	@Override
	public boolean isConnected() {
		return socket != null;
	}

	@Override
	public void send(JsonValue value) {
		// The message is logged even when no socket is open. In that case the frame is dropped
		// without error.
		Gdx.app.log("WS", "SENT " + (value == null ? null : value.prettyPrint(AppHelper.prettyPrintSettings)));
		byte[] bytes = encode(value);
		WebSocket socket = this.socket;
		if (socket != null) {
			int length = bytes.length;
			okio.ByteString empty = okio.ByteString.EMPTY;
			if (length == -1234567890)
				length = bytes.length;
			socket.send(okio.ByteString.of(bytes, 0, length));
		}
	}

	/** Hands one answer to the callback of its call, on the main thread. */
	public static final class AnswerTask implements Runnable {
		public final ThrowingConsumer callback;
		public final JsonValue answer;

		public AnswerTask(ThrowingConsumer callback, JsonValue answer) {
			this.callback = callback;
			this.answer = answer;
		}

		@Override
		public void run() {
			AppHelper.invokeSafely(this.callback, this.answer, true);
		}
	}

	public void onMessage(JsonValue msg) {
		if (msg == null)
			return;
		Gdx.app.log("WS", "RECV " + msg.prettyPrint(AppHelper.prettyPrintSettings));
		// Activity time is refreshed before the command is checked, so even a PONG counts as
		// activity.
		lastActivityTime = System.currentTimeMillis();
		String cmd = msg.getString("c", null);
		if ("PONG".equals(cmd))
			return;
		if ("PING".equals(cmd))
			send(new JsonValue().add("c", "PONG"));
		else if (msg.has("resId")) {
			short id = msg.getShort("resId");
			PendingCall pendingCall;
			// The pending call is removed under the lock, so a reply is delivered at most once. A
			// second reply with the same id only logs.
			synchronized (pendingCalls) {
				pendingCall = (PendingCall) pendingCalls.remove(Short.valueOf(id));
			}
			if (pendingCall == null) {
				System.out.println("No pending call with id = " + id);
				return;
			}
			// A reply that arrives after its call timed out still reaches its callback. A
			// ReplyAction of code 23 is posted first.
			if (pendingCall.timedOut)
				AppHelper.postToMain(new app.replay.ReplyAction(23));
			AppHelper.postToMain(new AnswerTask(pendingCall.callback, msg));
		} else {
			// Messages are kept in arrival order. A dispatch is posted only when the screen is not
			// busy and no calls are pending. Otherwise the message stays queued without a new
			// dispatch.
			synchronized (incomingQueue) {
				incomingQueue.addLast(msg);
				if (isBusy() || pendingCount > 0)
					return;
			}
			AppHelper.postToMain(new DispatchTask(this, 10));
		}
	}

}
