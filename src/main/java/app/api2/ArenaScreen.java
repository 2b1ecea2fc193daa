package app.api2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import app.ads.dispatch.DispatchTask;
import app.dispatch2.SdkTaskRunnable;
import app.game.AppHelper;
import app.progression.ThrowingConsumer;
import cache.SetBackedBase;

/**
 * The WebSocket match connection (app/game/GameSocket is the one in use). Messages are binary
 * JSON through the codec of SetBackedBase. A request carries "reqId" and its answer "resId";
 * pendingCalls keeps the callbacks by id. Other messages wait in incomingQueue and are handed to
 * the handlers by command name, on the main thread, while no hold is open: a screen change opens
 * a hold (pendingCount) so that the messages for the next screen wait until it is ready.
 */
public abstract class ArenaScreen extends SetBackedBase {

    /** Milliseconds a call waits for its answer before ConnectionTask drops it. */
    public static final long CALL_TIMEOUT = 30000L;

    /** ActionCallbacks told when the connection closes. */
    public final LinkedHashSet listeners = new LinkedHashSet();
    /** MessageHandlers of the screens, next to the session's handlers of SetBackedBase. */
    public final LinkedHashSet messageListeners = new LinkedHashSet();
    /** Request id (Short) to PendingCall, oldest first. */
    public final LinkedHashMap pendingCalls = new LinkedHashMap();
    public final LinkedList incomingQueue = new LinkedList();
    /** Open holds; incoming messages are not dispatched while this is above 0. */
    public int pendingCount;
    public boolean dispatching;
    public long lastActivityTime;
    public long lastPingTime;
    public short nextRequestId;

    public ArenaScreen(LinkedHashSet keywords) {
        super(keywords);
    }

    public abstract void close();

    public abstract boolean isConnected();

    /** Sends one message as it is. */
    public abstract void send(JsonValue value);

    public final void sendMessage(JsonValue value) {
        send(value);
    }

    /**
     * Sends command with data (null gives an empty object). With a callback the message gets a
     * request id and the callback gets the answer, or an OperationTimedOut error; showLoading also
     * shows the loading spinner until then, and a call that times out goes home.
     */
    public final void send(String command, JsonValue data, ThrowingConsumer callback, boolean showLoading) {
        if (data == null)
            data = new JsonValue();
        data.add("c", command);
        if (callback != null) {
            PendingCall call = new PendingCall();
            call.callback = callback;
            call.expiryTime = System.currentTimeMillis() + CALL_TIMEOUT;
            call.timedOut = showLoading;
            short id;
            synchronized (pendingCalls) {
                id = ++nextRequestId;
                pendingCalls.put(Short.valueOf(id), call);
            }
            data.add("reqId", id);
            if (showLoading)
                AppHelper.postToMain(new SdkTaskRunnable(19));
        }
        send(data);
    }

    public final void sendMessage(String command, JsonValue data, ThrowingConsumer callback, boolean showLoading) {
        send(command, data, callback, showLoading);
    }

    public final void sendRequest(String command, JsonValue data, ThrowingConsumer callback, boolean showLoading) {
        send(command, data, callback, showLoading);
    }

    public final void request(String command, JsonValue data, ThrowingConsumer callback, boolean showLoading) {
        send(command, data, callback, showLoading);
    }

    /** Registers a handler of the session, as SetBackedBase.register. */
    public final void sendCommand(MessageHandler handler) {
        register(handler);
    }

    public final void addListener(MessageHandler handler) {
        synchronized (messageListeners) {
            messageListeners.add(handler);
        }
    }

    public final void addMessageHandler(MessageHandler handler) {
        addListener(handler);
    }

    public final void removeListener(MessageHandler handler) {
        synchronized (messageListeners) {
            messageListeners.remove(handler);
        }
    }

    public final void removeHandlers(MessageHandler handler) {
        removeListener(handler);
    }

    public final void addCallbackListener(ActionCallback listener) {
        listeners.add(listener);
    }

    public final void addConnectionListener(ActionCallback listener) {
        listeners.add(listener);
    }

    public final void addMatchListener(ActionCallback listener) {
        listeners.add(listener);
    }

    public final void removeMatchListener(ActionCallback listener) {
        listeners.remove(listener);
    }

    /** Opens a hold: incoming messages wait until it is released. */
    public final void hold() {
        synchronized (incomingQueue) {
            pendingCount++;
        }
    }

    /**
     * Releases one hold. When none is left and dispatch is set, the waiting messages are handed
     * on; otherwise they wait for the next message or release.
     */
    public final void release(boolean dispatch) {
        synchronized (incomingQueue) {
            pendingCount--;
            if (pendingCount > 0 || !dispatch || dispatching || incomingQueue.isEmpty())
                return;
        }
        AppHelper.postToMain(new DispatchTask(this, 10));
    }

    // Holds opened before a request or a screen change.
    public final void beginRequest() { hold(); }
    // The match start asks for it twice (mm.started, then the play screen's start: stopWaiting, or
    // stop on a rematch, clearPendingRequests on a private one), which the one refresh(true) of the
    // playing screen releases: it is one hold however often it is asked.
    public final void stopWaiting() {
        synchronized (incomingQueue) {
            if (pendingCount == 0) pendingCount++;
        }
    }
    public final void stop() { stopWaiting(); }
    public final void clearPendingRequests() { stopWaiting(); }
    public final void showLoading() { hold(); }

    // Releases of those holds; the playing screen releases with refresh(true) once it is loaded.
    public final void endRequest(boolean dispatch) { release(dispatch); }
    public final void hideLoading(boolean dispatch) { release(dispatch); }
    public final void refresh(boolean dispatch) { release(dispatch); }
    public final void closeDialogs() { release(true); }

    // A response handler passes the request's hold on to the screen change that follows.
    public final void hideLoading() { release(true); }
    public final void releaseInput() { hold(); }
    public final void beginUpdate() { release(true); }
    public final void endUpdate() { hold(); }

    public final boolean isBusy() {
        return dispatching;
    }

    /** Whether a private room may offer the invite button: only while connected. */
    public final boolean isInviteEnabled() {
        return isConnected();
    }

    /**
     * The session's handler for the command and every screen handler that supports it get the
     * message; the first reply is returned.
     */
    @Override
    public final JsonValue processMessage(JsonValue message) {
        String type = message.getString("c", null);
        JsonValue reply = null;
        MessageHandler handler;
        synchronized (handlers) {
            handler = (MessageHandler) handlers.get(type);
        }
        if (handler != null)
            reply = handler.handleMessage(message, type);
        ArrayList screens;
        synchronized (messageListeners) {
            screens = new ArrayList(messageListeners);
        }
        for (Object o : screens) {
            MessageHandler listener = (MessageHandler) o;
            for (String supported : listener.getSupportedTypes()) {
                if (supported.equals(type)) {
                    JsonValue r = listener.handleMessage(message, type);
                    if (reply == null)
                        reply = r;
                    break;
                }
            }
        }
        return reply;
    }

    /**
     * Runs on the main thread: hands the waiting messages one by one to processMessage while no
     * hold is open. A reply to a message with "reqId" goes back with it as "resId".
     */
    public final void dispatchIncoming() {
        while (true) {
            JsonValue message;
            synchronized (incomingQueue) {
                if (pendingCount > 0 || incomingQueue.isEmpty()) {
                    dispatching = false;
                    return;
                }
                dispatching = true;
                message = (JsonValue) incomingQueue.pollFirst();
            }
            try {
                JsonValue reply = processMessage(message);
                if (reply != null && message.has("reqId")) {
                    reply.add("resId", message.getShort("reqId"));
                    send(reply);
                }
            } catch (Exception e) {
                AppHelper.handleError(true, e);
            }
        }
    }
}
