package com.ftl.game.android;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.File;
import java.util.function.Predicate;

import app.game.AppHelper;
import app.game.VersionDialog;
import app.ui4.HomeScreen;
import server.GameServer;

/**
 * Test helper for the online jobs: starts the game server's stand-in on a free loopback port and
 * gives the game what its start command gives (the setting game.server and the trust store), then
 * starts the game and closes the first-run settings dialog.
 */
final class OnlineRun {
    final GameServer server;
    GameRun game;

    OnlineRun() throws Exception {
        server = new GameServer().start(0);
        File trust = new File("game-server-trust.p12");
        GameServer.writeTrustStore(trust, "changeit");
        System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("game.server", server.address());
        firstStart();
    }

    /** A first start of the game on this device: the first-run settings dialog is closed. */
    private void firstStart() throws Exception {
        game = GameRun.firstStart();
        game.waitFor("the first settings dialog", 120, () -> find(AppHelper.game.stage.getRoot(), VersionDialog.class::isInstance) != null);
        game.onGl(() -> tap(find(AppHelper.game.stage.getRoot(), VersionDialog.class::isInstance), AppHelper.getText("OK")));
    }

    /** Closes the game and starts it on another device (another ANDROID_ID), new as a phone bought today. */
    void otherDevice(String deviceId) throws Exception {
        game.close();
        System.setProperty("android.id", deviceId);
        firstStart();
    }

    /** Waits for the home screen of a signed-in online player. */
    void home() throws Exception {
        game.waitFor("the signed-in home screen", 120, () -> AppHelper.currentScreen instanceof HomeScreen
                && DeviceLoginTest.player() != null && DeviceLoginTest.player().profile2 != null);
    }

    /** Closes the game and starts it again on the same device, as the player does; its settings stay. */
    void restart() throws Exception {
        game.close();
        game = new GameRun();
    }

    void close() throws Exception {
        game.close();
        server.stop();
    }

    /** The first actor under root, depth first, that passes the test. */
    static Actor find(Actor root, Predicate<Actor> test) {
        return GameRun.find(root, test);
    }

    /** Taps the button under root whose label reads text (the label's parent is the button). */
    static Object tap(Actor root, String text) {
        GameRun.tap(find(root, a -> a instanceof Label && text.equals(((Label) a).getText().toString())).getParent());
        return null;
    }

    /** Whether the actor, laid out, lies whole on the screen. */
    static boolean whole(Actor actor) {
        com.badlogic.gdx.math.Vector2 low = actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2()),
                high = actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(actor.getWidth(), actor.getHeight()));
        return actor.getHeight() > 0 && low.x >= 0 && low.y >= 0 && high.x <= actor.getStage().getWidth() && high.y <= actor.getStage().getHeight();
    }

    /** Whether some label on the stage shows the text. */
    static boolean shows(String text) {
        return find(AppHelper.game.stage.getRoot(), a -> a instanceof Label && ((Label) a).getText().toString().contains(text)) != null;
    }
}
