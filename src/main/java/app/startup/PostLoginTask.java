package app.startup;

import app.game.AppHelper;
import app.game.LoginScreen;
import app.replay.ResultCallback;

/**
 * Runs once a server login has succeeded (app.replay.ResultCallback kind 4): hands the signed-in
 * session to the storage callback, as the Facebook and Google logins do (MultiTask 12 and 13).
 */
public final class PostLoginTask implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final LoginScreen screen;

    public PostLoginTask(int kind, ResultCallback callback, LoginScreen screen) {
        this.kind = kind;
        this.callback = callback;
        this.screen = screen;
    }

    @Override
    public final void run() {
        AppHelper.invokeSafely(callback, screen, true);
    }
}
