package com.applovin.impl.mediation.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import app.game.AppHelper;
import app.game.ActionCallback;
import app.game.ConnectTask;
import app.game.GameApp;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingRunnable;

/**
 * The last step of loading a user data storage, run once its controller is ready: remembers the
 * storage code in the settings, so that the next start opens it, starts an online session's
 * request sender, and loads the player's game data through the controller, after which the
 * listener runs.
 */
public final class StorageLoadFinishTask implements Runnable {
    public final GameApp app;
    public final boolean local;
    public final String code;
    public final GameController controller;
    public final ThrowingRunnable listener;

    public StorageLoadFinishTask(GameApp app, boolean local, String code, GameController controller, ThrowingRunnable listener) {
        this.app = app;
        this.local = local;
        this.code = code;
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void run() {
        GameController c = this.controller;
        Preferences settings = Gdx.app.getPreferences("setting");
        // Written only when absent or different, so an unchanged code causes no disk write.
        if (!settings.contains("udsCode") || !code.equals(settings.getString("udsCode"))) {
            settings.putString("udsCode", code);
            settings.flush();
        }
        if (c instanceof OnlineSessionClient) {
            ((OnlineSessionClient) c).requestSender.start();
        }
        ActionCallback errorCallback = new ActionCallback(c, 1);
        try {
            app.execute(new ConnectTask(app, c, code, listener, errorCallback));
        } catch (Exception e) {
            AppHelper.handleError(true, e);
            AppHelper.invokeSafely(errorCallback, e.toString(), true);
        }
    }
}
