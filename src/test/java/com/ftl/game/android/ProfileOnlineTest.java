package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.game2.GameData;
import app.game2.Resource;
import app.network.handlers.OnlineSessionClient;
import app.network.handlers.PendingRequest;
import app.progression.MultiAction;
import app.ui.GameMenu;
import app.ui.KeyLabel;
import app.ui4.PlayerProfileDialog;
import app.ui4.RefineProfileDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Own profile online: RefineProfile with the country from GetCountryCode; ChangeName and ChangePhoto
 * pay the table's cost from the wallet; another player's profile comes by GetPlayerData; a request
 * refused as InvalidSession is queued again.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileOnlineTest {

    @Test
    public void refineChangeNameAndPhotoSeeAnotherPlayerAndQueueAnInvalidSessionAgain() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            // RefineProfile: the dialog asks the server for the country (GetCountryCode) and sends the new name.
            RefineProfileDialog refine = run.game.onGl(() -> {
                RefineProfileDialog shown = new RefineProfileDialog();
                AppHelper.showDialog(shown);
                return shown;
            });
            String country = java.util.Locale.getDefault().getCountry();
            run.game.waitFor("the country from the server", 30, () -> refine.countrySelect.getSelected() != null
                    && country.equals(((KeyLabel) refine.countrySelect.getSelected()).key) && refine.frameGroup.getChecked() != null);
            run.game.onGl(() -> {
                refine.nameField.setText("Dora");
                refine.call();
                return null;
            });
            run.game.waitFor("the refined profile", 30, () -> "Dora".equals(DeviceLoginTest.player().getName()) && DeviceLoginTest.player().profile2.profileRefined);
            assertTrue(run.server.accounts.received.contains("GetCountryCode"));
            assertEquals(country, run.game.onGl(() -> DeviceLoginTest.player().getNickname()));

            run.game.onGl(() -> {
                DeviceLoginTest.player().changeName("Bob", "FR", null);
                return null;
            });
            run.game.waitFor("the new name", 30, () -> "Bob".equals(DeviceLoginTest.player().getName()));
            Map<Resource, Integer> cost = GameData.getActionCosts("change-name");
            long cash = 100L - (cost == null ? 0 : cost.getOrDefault(Resource.cash, 0));
            assertEquals(cash, (long) run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.cash)));
            assertEquals("FR", run.game.onGl(() -> DeviceLoginTest.player().getNickname()));
            // Linking Google (its request carries the device's country) keeps the player's own.
            StorageTest.link(run, 1, ads.ShareHandler.class);
            assertEquals("FR", run.game.onGl(() -> DeviceLoginTest.player().getNickname()));

            // ChangePhoto: a new frame, paid with the table's cost.
            run.game.onGl(() -> {
                DeviceLoginTest.player().updateProfileIfChanged(null, (byte) 2, null);
                return null;
            });
            run.game.waitFor("the new frame", 30, () -> DeviceLoginTest.player().getAvatarIndex() == 2);
            Map<Resource, Integer> photoCost = GameData.getActionCosts("change-photo");
            assertEquals(cash - (photoCost == null ? 0 : photoCost.getOrDefault(Resource.cash, 0)),
                    (long) run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.cash)));

            // GetPlayerData: another player's profile opened by its id shows that player's name.
            long other = run.server.accounts.handle(new JsonValue().add("c", "LoginDeviceId").add("deviceId", "another-phone")).getLong("playerId");
            run.game.onGl(() -> {
                new MultiAction(other, 2).call();
                return null;
            });
            run.game.waitFor("the other player's profile", 30, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), PlayerProfileDialog.class::isInstance) != null
                    && OnlineRun.shows("Player " + other));
            assertTrue("a statistics row's caption", run.game.onGl(() -> OnlineRun.shows("Win rate")));
            // The own profile (the home avatar's action) shows its bottom row of buttons whole.
            run.game.onGl(() -> {
                new MultiAction(null, 2).call();
                return null;
            });
            run.game.waitFor("the own profile's buttons whole on the screen", 30, () -> {
                Actor menu = OnlineRun.find(AppHelper.game.stage.getRoot(), GameMenu.class::isInstance);
                return menu != null && OnlineRun.whole(menu);
            });


            // The server forgets the session (as after its restart): the next request comes back to the queue's head.
            run.server.accounts.sessions.clear();
            run.game.onGl(() -> {
                DeviceLoginTest.player().changeName("Cid", null, null);
                return null;
            });
            OnlineSessionClient player = DeviceLoginTest.player();
            run.game.waitFor("the refused request queued again", 30, () -> {
                synchronized (player.requestQueue) {
                    return !player.requestQueue.isEmpty() && "ChangeName".equals(((PendingRequest) player.requestQueue.getFirst()).name);
                }
            });
            assertTrue(run.server.accounts.received.contains("ChangeName"));
            assertEquals("Bob", run.game.onGl(() -> player.getName()));
        } finally {
            run.close();
        }
    }
}
