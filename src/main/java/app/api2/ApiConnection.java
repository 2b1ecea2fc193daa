/*
 * Sends JSON messages as HTTP POST bodies to a fixed url and passes each reply to an
 * ApiHttpListener. The body comes from the encode hook, and replies are decoded through decode.
 * Queued batches of incoming messages wait in pendingMessages. beginBatch and endBatch keep a
 * nesting depth under that list's lock. When the depth drops back, flushPending runs every message
 * through processMessage and sends each non-null result back as a reply.
 */
package app.api2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonValue;

import cache.SetBackedBase;
import app.game.AppHelper;
import app.progression.ThrowingConsumer;
import app.dispatch2.SdkTaskRunnable;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public abstract class ApiConnection extends SetBackedBase {
    public final LinkedList pendingMessages = new LinkedList();
    public final String url;
    public int batchDepth = 0;

    public ApiConnection(String url, LinkedHashSet set) {
        super(set);
        this.url = url;
    }

    /**
     * Logs the message, then builds a POST carrying the encoded bytes. The request is sent without
     * waiting, and the result arrives later through the listener.
     */
    public final void sendRequest(JsonValue message, ThrowingConsumer callback, boolean callbackOnReceive) {
        Gdx.app.log("API", "SEND " + message.prettyPrint(AppHelper.prettyPrintSettings));
        Net.HttpRequest request = new Net.HttpRequest("POST");
        request.setUrl(this.url);
        byte[] bytes = encode(message);
        request.setContent(new ByteArrayInputStream(bytes), (long)bytes.length);
        // This task is queued on the main thread before the request goes out, and only when a
        // callback exists and callbackOnReceive is set.
        if (callback != null && callbackOnReceive) {
            AppHelper.postToMain(new SdkTaskRunnable(19));
        }

        // The listener receives callbackOnReceive as its notifyOnFailure flag.
        Gdx.net.sendHttpRequest(request, new ApiHttpListener(this, callback, callbackOnReceive));
    }

    public final void sendCommand(String command, JsonValue message, ThrowingConsumer callback, boolean callbackOnReceive) {
        if (message == null) {
            message = new JsonValue();
        }
        // The command name goes under key "c", and it overwrites nothing in a message passed as
        // null because a fresh JsonValue is used instead.
        message.add("c", command);
        this.sendRequest(message, callback, callbackOnReceive);
    }

    public final void beginBatch() {
        synchronized(this.pendingMessages) {
            ++this.batchDepth;
        }
    }

    public final void flushPending() {
        synchronized(this.pendingMessages) {
            JsonValue batch;
            while((batch = (JsonValue)this.pendingMessages.pollFirst()) != null) {
                Iterator it2 = batch.iterator();

                while(it2.hasNext()) {
                    JsonValue message = (JsonValue)it2.next();
                    JsonValue handled = processMessage(message);
                    // Replies are sent only for messages that carry a request id
                    if (handled != null && message.has("reqId")) {
                        // The request id is read as a short and echoed back as "resId", so the
                        // sender can match the reply to its request.
                        handled.add("resId", message.getShort("reqId"));
                        this.sendRequest(handled, (ThrowingConsumer)null, false);
                    }
                }
            }

        }
    }

    public final void endBatch() {
        synchronized(this.pendingMessages) {
            // The flush runs once the depth falls to zero or below. An endBatch with no matching
            // beginBatch drives the depth negative and still flushes.
            if (--this.batchDepth <= 0) {
                this.flushPending();
            }

        }
    }
}
