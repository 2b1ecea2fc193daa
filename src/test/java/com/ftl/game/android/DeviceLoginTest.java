package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.AppHelper;
import app.game.GameApp;
import app.game.LinkAccountScreen;
import app.game2.Resource;
import app.network.handlers.OnlineSessionClient;
import app.ui4.HomeScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The default storage DEVICE: the first start logs in by device id and opens the home screen;
 * KeepSessionAlive keeps the session; the next start on the same device signs in to the same player.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTest {

    @Test
    public void firstStartLogsInByDeviceIdAndOpensHomeAndTheNextStartFindsTheSamePlayer() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.game.waitFor("the home screen of the signed-in player", 120, () -> AppHelper.currentScreen instanceof HomeScreen
                    && player() != null && player().profile2 != null && OnlineRun.shows(player().getName()));
            String name = run.game.onGl(() -> player().getName());
            assertTrue(name, name.startsWith("Player "));
            assertTrue(run.game.onGl(() -> player() instanceof LinkAccountScreen));
            assertEquals(1000L, (long) run.game.onGl(() -> player().wallet.getBalance(Resource.chip)));
            assertTrue(run.game.onGl(() -> OnlineRun.shows("1,000") || OnlineRun.shows("1000") || OnlineRun.shows("1K")));
            run.game.waitFor("a KeepSessionAlive", 40, () -> run.server.accounts.received.contains("KeepSessionAlive"));
            assertEquals(1, run.server.accounts.players.size());

            // The next start on this phone signs in to the same player (the device keeps its id).
            String playerId = run.game.onGl(() -> player().getPlayerId());
            run.restart();
            run.home();
            assertEquals(playerId, run.game.onGl(() -> player().getPlayerId()));
            assertEquals(1, run.server.accounts.players.size());
        } finally {
            run.close();
        }
    }

    static OnlineSessionClient player() {
        Object player = ((GameApp) AppHelper.game).player;
        return player instanceof OnlineSessionClient ? (OnlineSessionClient) player : null;
    }
}
