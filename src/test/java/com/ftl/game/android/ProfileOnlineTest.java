package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import app.game.AppHelper;
import app.game2.GameData;
import app.game2.Resource;
import app.network.handlers.OnlineSessionClient;
import app.network.handlers.PendingRequest;
import app.ui4.HomeScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Own profile online: ChangeName pays the table's cost from the wallet; a request refused as InvalidSession is queued again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileOnlineTest {

    @Test
    public void changeNamePaysItsCostAndAnInvalidSessionQueuesTheRequestAgain() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.game.waitFor("the signed-in home screen", 120, () -> AppHelper.currentScreen instanceof HomeScreen
                    && DeviceLoginTest.player() != null && DeviceLoginTest.player().profile2 != null);
            run.game.onGl(() -> {
                DeviceLoginTest.player().changeName("Bob", "FR", null);
                return null;
            });
            run.game.waitFor("the new name", 30, () -> "Bob".equals(DeviceLoginTest.player().getName()));
            Map<Resource, Integer> cost = GameData.getActionCosts("change-name");
            long cash = 100L - (cost == null ? 0 : cost.getOrDefault(Resource.cash, 0));
            assertEquals(cash, (long) run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.cash)));
            assertEquals("FR", run.game.onGl(() -> DeviceLoginTest.player().getNickname()));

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
