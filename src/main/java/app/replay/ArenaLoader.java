/*
 * Handles the server reply to an arena entry request. On success it hides the loading state, looks
 * up the arena from the reply's "arena" code and releases input. It then posts an ArenaEnterTask
 * to the main thread with the stage, saved flag, client, timestamp, mode and raw reply. On error
 * it first passes the error text to the stored callback, then runs the base error handling.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ArenaScreen;
import app.api2.ResponseHandler;
import app.game.AppHelper;
import app.game2.Arena;
import app.network.handlers.OnlineSessionClient;
import app.ui4.GameScreen;

public final class ArenaLoader extends ResponseHandler {
    public final ArenaScreen context;
    public final GameScreen stage;
    public final boolean saved;
    public final long timestamp;
    public final String mode;
    public final OnlineSessionClient panel;
    public final ActionCallback2 callback;

    public ArenaLoader(ArenaScreen context, GameScreen stage, boolean saved, long timestamp, String mode, OnlineSessionClient panel, ActionCallback2 callback) {
        this.context = context;
        this.stage = stage;
        this.saved = saved;
        this.timestamp = timestamp;
        this.mode = mode;
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public void handleResponse(JsonValue response) {
        ArenaScreen context = this.context;
        context.hideLoading();
        // The reply must contain an "arena" string. Its code decides which Arena the entry task
        // receives.
        Arena arena = Arena.getByCode(response.getString("arena"));
        Long time = this.timestamp;
        OnlineSessionClient panel = this.panel;
        String mode = this.mode;
        // Input is released before the entry task is posted, so the screen can take input again.
        context.releaseInput();
        AppHelper.postToMain(new ArenaEnterTask(this.stage, this.saved, panel, context, arena, response, time, mode));
    }

    @Override
    public void handleError(JsonValue response, String error) {
        // The callback is invoked before the superclass handling, so its branch runs first.
        AppHelper.invokeSafely(this.callback, error, true);
        super.handleError(response, error);
    }
}
