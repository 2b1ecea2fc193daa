package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ads.FacebookSocialPlatform;
import ads.ShareHandler;
import app.game.AppHelper;
import app.game.CaptchaDialog;
import app.game.VersionDialog;
import app.game3.GameController;
import app.ui.CaptchaPanel;
import app.ui4.HomeScreen;
import app.ui4.ProfileScreen;
import app.ui4.StorageSlotsTable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The storages: the settings' link button ties the device's player to FACEBOOK (LoginFbByToken with
 * its playerId); the menu's switch shows each slot's summary and opens GOOGLE (LoginGoogleToken, a new
 * player); the profile's delete data (ClearData) empties the player's data on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void linkToFacebookSwitchToGoogleAndDeleteData() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            String devicePlayer = run.game.onGl(() -> DeviceLoginTest.player().getPlayerId());
            String name = run.game.onGl(() -> DeviceLoginTest.player().getName());

            link(run, 0, FacebookSocialPlatform.class);
            assertEquals(devicePlayer, run.game.onGl(() -> DeviceLoginTest.player().getPlayerId()));
            assertEquals(1, run.server.accounts.players.size());
            assertTrue(run.server.accounts.received.contains("Logout"));

            openSlots(run);
            // The slot of the storage in use shows its player's name beside CONTINUE; GOOGLE has none yet.
            run.game.waitFor("the slots' summaries", 30, () -> OnlineRun.shows(name) && OnlineRun.shows(AppHelper.getText("DATA_STORAGE.GOOGLE")));
            String googlePlayer = newGoogle(run);
            assertNotEquals(devicePlayer, googlePlayer);
            assertEquals(2, run.server.accounts.players.size());
            // The storage picked on the chooser is the one the next start opens.
            run.restart();
            run.home();
            assertEquals(googlePlayer, run.game.onGl(() -> DeviceLoginTest.player() instanceof ShareHandler ? DeviceLoginTest.player().getPlayerId() : null));

            // Delete data from the own profile's menu, confirmed with a captcha.
            run.server.accounts.players.get(Long.parseLong(googlePlayer)).data.addChild("marker", new com.badlogic.gdx.utils.JsonValue(1));
            run.game.onGl(() -> {
                AppHelper.showPanel(new ProfileScreen(GameController.getInstance()));
                return null;
            });
            run.game.waitFor("the delete button", 30, () -> OnlineRun.shows(AppHelper.getText("DELETE_DATA")));
            run.game.onGl(() -> OnlineRun.tap(AppHelper.game.stage.getRoot(), AppHelper.getText("DELETE_DATA")));
            run.game.waitFor("the captcha", 30, () -> captcha() != null && captcha().lastRefresh != 0);
            run.game.onGl(() -> {
                captcha().captchaField.setText(run.server.accounts.captchas.get(captcha().lastRefresh));
                // Its first button runs the delete (EXECUTE).
                GameRun.tap(((CaptchaDialog) OnlineRun.find(AppHelper.game.stage.getRoot(), CaptchaDialog.class::isInstance)).getButtonsTable().getChildren().first());
                return null;
            });
            run.game.waitFor("the cleared data", 60, () -> run.server.accounts.received.contains("ClearData"));
            assertEquals(0, run.server.accounts.players.get(Long.parseLong(googlePlayer)).data.size);

            // A second device's link and switch reach that device's own Facebook and Google players.
            run.otherDevice("second-device");
            run.home();
            String secondPlayer = run.game.onGl(() -> DeviceLoginTest.player().getPlayerId());
            link(run, 0, FacebookSocialPlatform.class);
            assertEquals(secondPlayer, run.game.onGl(() -> DeviceLoginTest.player().getPlayerId()));
            openSlots(run);
            assertNotEquals(googlePlayer, newGoogle(run));
            assertEquals(4, run.server.accounts.players.size());
        } finally {
            run.close();
        }
    }

    /** The settings' row of link buttons, in the storages' order (FACEBOOK, GOOGLE): the button links the device's player. */
    static void link(OnlineRun run, int button, Class<?> storage) throws Exception {
        VersionDialog settings = settings(run);
        run.game.waitFor("the link buttons", 30, () -> OnlineRun.find(settings, HorizontalGroup.class::isInstance) != null);
        Object home = run.game.onGl(() -> AppHelper.currentScreen);
        run.game.onGl(() -> {
            GameRun.tap(((HorizontalGroup) OnlineRun.find(settings, HorizontalGroup.class::isInstance)).getChildren().get(button));
            return null;
        });
        // The login ends on a new home screen, whose shown step drops the requests queued before it.
        run.game.waitFor("the linked storage", 60, () -> storage.isInstance(DeviceLoginTest.player()) && DeviceLoginTest.player().profile2 != null
                && AppHelper.currentScreen instanceof HomeScreen && AppHelper.currentScreen != home && !AppHelper.isBusy());
    }

    /** The settings' switch data, confirmed: the storage slots (the chooser). */
    static void openSlots(OnlineRun run) throws Exception {
        VersionDialog settings = settings(run);
        run.game.onGl(() -> OnlineRun.tap(settings, AppHelper.getText("SWITCH_DATA")));
        run.game.onGl(() -> OnlineRun.tap(AppHelper.game.stage.getRoot(), AppHelper.getText("YES")));
        run.game.waitFor("the storage slots", 30, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), StorageSlotsTable.class::isInstance) != null);
    }

    /** GOOGLE's NEW_GAME on the storage slots; its home screen's player id. */
    static String newGoogle(OnlineRun run) throws Exception {
        run.game.onGl(() -> OnlineRun.tap(slot(AppHelper.getText("DATA_STORAGE.GOOGLE")), AppHelper.getText("NEW_GAME")));
        run.game.waitFor("the Google storage's home screen", 60, () -> AppHelper.currentScreen instanceof HomeScreen
                && DeviceLoginTest.player() instanceof ShareHandler && DeviceLoginTest.player().profile2 != null);
        return run.game.onGl(() -> DeviceLoginTest.player().getPlayerId());
    }

    /** Opens the settings (the home screen's option button) once its rows are built. */
    static VersionDialog settings(OnlineRun run) throws Exception {
        VersionDialog settings = run.game.onGl(() -> {
            VersionDialog shown = new VersionDialog(app.common.CommonHelpers.host, AppHelper.getText("SETTING"), null);
            AppHelper.showDialog(shown);
            return shown;
        });
        run.game.waitFor("the settings", 30, () -> settings.getButtonsTable().hasChildren());
        return settings;
    }

    /** The storage slot whose label reads text. */
    static Actor slot(String text) {
        return OnlineRun.find(AppHelper.game.stage.getRoot(), a -> a instanceof Label && text.equals(((Label) a).getText().toString())).getParent();
    }

    static CaptchaPanel captcha() {
        return (CaptchaPanel) OnlineRun.find(AppHelper.game.stage.getRoot(), CaptchaPanel.class::isInstance);
    }
}
