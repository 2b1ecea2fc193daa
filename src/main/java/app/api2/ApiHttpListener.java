/*
 * Carries libGDX HTTP outcomes back to the caller's ThrowingConsumer by posting tasks to the main
 * thread. A response with a 2xx status and a non-empty body is decoded through the connection. A
 * follow-up task holding the callback and the decoded value, or null, is then posted, and the body
 * is logged. failed reports the exception to the game when one exists, prints it, and then runs
 * cancelled. cancelled posts a DispatchTask for the callback.
 */
package app.api2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonValue;
import com.ironsource.ThreeArgFollowUpTask;

import app.ads.dispatch.DispatchTask;
import app.game.AppHelper;
import app.progression.ThrowingConsumer;
import app.replay.ReplyAction;

public final class ApiHttpListener implements Net.HttpResponseListener {
    public final ApiConnection connection;
    public final ThrowingConsumer callback;
    /**
     * Holds the connection's callbackOnReceive flag. Despite its name, handleHttpResponse also
     * checks it.
     */
    public final boolean notifyOnFailure;

    public ApiHttpListener(ApiConnection connection, ThrowingConsumer callback, boolean notifyOnFailure) {
        this.connection = connection;
        this.callback = callback;
        this.notifyOnFailure = notifyOnFailure;
    }

    @Override
    public void failed(Throwable t) {
        ThrowingConsumer callback = this.callback;
        if (callback != null && this.notifyOnFailure) {
            AppHelper.postToMain(new ReplyAction(23));
        }

        if (AppHelper.game != null) {
            AppHelper.game.onException(t);
        }

        t.printStackTrace();
        this.cancelled();
    }

    @Override
    public void cancelled() {
        ThrowingConsumer callback = this.callback;
        if (callback != null) {
            AppHelper.postToMain(new DispatchTask(callback, 8));
        }

    }

    @Override
    public void handleHttpResponse(Net.HttpResponse res) {
        ThrowingConsumer callback = this.callback;
        if (callback != null && this.notifyOnFailure) {
            AppHelper.postToMain(new ReplyAction(23));
        }

        byte[] result = res.getResult();
        JsonValue response = null;
        int status = res.getStatus().getStatusCode();
        // Only a successful, non-empty body is parsed
        if (status >= 200 && status < 300 && result != null && result.length > 0) {
            response = this.connection.decode(result);
        }

        // This task is posted on every response, even when the callback or the decoded value is
        // null, so the task must handle both cases.
        AppHelper.postToMain(new ThreeArgFollowUpTask(this, callback, response, 22));
        String text;
        if (response != null) {
            text = response.prettyPrint(AppHelper.prettyPrintSettings);
        } else if (result == null) {
            text = "";
        } else {
            text = new String(result);
        }

        Gdx.app.log("API", "RECV " + text);
    }
}
