package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.AppHelper;
import app.game2.Resource;
import app.progression.TransitionAction;
import app.replay.ArenaPlayScreen;
import app.ui4.HomeScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The online matches through the game server's stand-in: the arena's quick match takes the entry
 * fee, a player left alone meets an opponent with a zombieLevel whose shots come from the stand-in,
 * and the match ends with MatchFinished.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    @Test
    public void arenaQuickMatchAgainstAZombieIsPlayedToItsEnd() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            run.server.accounts.matches.zombieWaitMillis = 1000;
            long chips = run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip));
            run.game.onGl(() -> {
                new TransitionAction((HomeScreen) AppHelper.currentScreen, 0).call();
                return null;
            });
            run.game.waitFor("the arena list", 60, () -> AppHelper.currentScreen instanceof app.ui4.ArenaScreen && OnlineRun.shows(AppHelper.getText("QUICK_MATCH")));
            run.game.onGl(() -> OnlineRun.tap(AppHelper.game.stage.getRoot(), AppHelper.getText("QUICK_MATCH")));
            run.game.waitFor("the match against the zombie", 60, () -> AppHelper.currentScreen instanceof ArenaPlayScreen);
            server.Matches.Match match = run.server.accounts.matches.open.values().iterator().next();
            assertNotNull(match.zombieLevel);
            long player = Long.parseLong(run.game.onGl(() -> DeviceLoginTest.player().getPlayerId()));
            assertEquals(chips - 100, run.server.accounts.matches.wallet(run.server.accounts.players.get(player)).getBalance(Resource.chip));
            // The player shoots through the screen's own shot (as its power slider does) until the
            // zombie's shot comes back from the stand-in and the player's table has played it.
            run.game.waitFor("the zombie's shot played", 120, () -> {
                ArenaPlayScreen screen = (ArenaPlayScreen) AppHelper.currentScreen;
                app.task.AbstractPoolMatch rules = screen.rules;
                if (rules.turnAction == 1 && rules.getPlayer(rules.currentPlayerIndex).id == player) {
                    double top = app.math.Angles.powerFor(rules.getPlayer(rules.currentPlayerIndex).shot.aim);
                    screen.setPowerValue(top / 2, top);
                    screen.restoreState(screen.currentShot);
                }
                return match.shots.stream().anyMatch(shot -> shot.getLong("playerId") != player)
                        && rules.actionCount == match.rules.actionCount && rules.turnAction == 1;
            });
            run.game.onGl(() -> {
                new app.replay.SurrenderAction(new app.replay.PauseMenuDialog((ArenaPlayScreen) AppHelper.currentScreen), 2).call();
                return null;
            });
            run.game.waitFor("the result", 60, () -> ((ArenaPlayScreen) AppHelper.currentScreen).finished);
            assertEquals(1, match.winner);
            assertTrue(run.server.accounts.received.contains("Surrender"));
        } finally {
            run.close();
        }
    }
}
