package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
 * and the match ends with MatchFinished; its trophies reach the trophy road; live matches are
 * watched; ranking, history and replay, private rooms.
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
            server.Matches.Match match = zombieMatch(run);
            long player = Long.parseLong(run.game.onGl(() -> DeviceLoginTest.player().getPlayerId()));
            assertEquals(chips - 100, run.server.accounts.matches.wallet(run.server.accounts.players.get(player)).getBalance(Resource.chip));
            // The game's wallet pays the entry fee too, as the stand-in's does.
            assertEquals(chips - 100, run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip)).longValue());
            // The player shoots through the screen's own shot (as its power slider does) until the
            // zombie's shot comes back from the stand-in and the player's table has played it.
            run.game.waitFor("the zombie's shot played", 120, () -> {
                ArenaPlayScreen screen = (ArenaPlayScreen) AppHelper.currentScreen;
                app.task.AbstractPoolMatch rules = screen.rules;
                if (rules.turnAction == 1 && rules.getPlayer(rules.currentPlayerIndex).id == player)
                    shoot(screen);
                return match.shots.stream().anyMatch(shot -> shot.getLong("playerId") != player)
                        && rules.actionCount == match.rules.actionCount && rules.turnAction == 1;
            });
            run.game.onGl(() -> {
                new app.replay.SurrenderAction(new app.replay.PauseMenuDialog((ArenaPlayScreen) AppHelper.currentScreen), 2).call();
                return null;
            });
            run.game.waitFor("the result", 60, () -> ((ArenaPlayScreen) AppHelper.currentScreen).finished);
            assertEquals(1, match.winner);
            // The result moves the ELO from the loser to the winner: the winner's ends where the stand-in keeps it.
            ArenaPlayScreen result = run.game.onGl(() -> (ArenaPlayScreen) AppHelper.currentScreen);
            long zombie = match.rules.getPlayer(1).id;
            run.game.waitFor("the winner's ELO on the result", 30, () -> result.turnPanel != null
                    && result.turnPanel.playerSlotRight.elo.equals(run.server.accounts.matches.elo.get("eightBall").get(zombie)));
            assertTrue(run.server.accounts.received.contains("Surrender"));
            // The lost match counts in the profile's statistics of its rule, kept by the server for the next start.
            String lost = "arena-lose-" + app.ui4.PlayerProfileView.ballImageNames.get(match.rules.getName()) + "-game";
            run.restart();
            run.home();
            assertEquals(1, (long) run.game.onGl(() -> DeviceLoginTest.player().profile.getStatistic(game.statistic.Statistic.find(lost))));
        } finally {
            run.close();
        }
    }

    /** Loads the player's data again and waits for the stand-in's claim of the trophy road: true when the new session holds it. */
    static boolean reloaded(OnlineRun run, long player) throws Exception {
        Object before = run.game.onGl(() -> DeviceLoginTest.player());
        run.game.onGl(() -> {
            ((app.game.GameApp) AppHelper.game).loadUserDataStorage("DEVICE", false, false, null, null);
            return null;
        });
        com.badlogic.gdx.utils.JsonValue data = run.server.accounts.players.get(player).data;
        run.game.waitFor("the trophy road's reward", 60, () -> data.has("game") && data.get("game").getInt("trophyReward", 0) == 1
                && DeviceLoginTest.player() != before && DeviceLoginTest.player().profile != null && AppHelper.currentScreen instanceof HomeScreen);
        return run.game.onGl(() -> DeviceLoginTest.player().profile.data.trophyReward == 1);
    }

    /** Every loot slot taken on both sides (a won match's box waits for one), and the login of the zombie's face, logged out:
     *  a player logged in on another game (at home, no WebSocket) is not the zombie's face; one logged out is. */
    static com.badlogic.gdx.utils.JsonValue everySlotTakenBesideALoggedOutZombie(OnlineRun run, long player) throws Exception {
        run.server.accounts.handle(new com.badlogic.gdx.utils.JsonValue().add("c", "LoginDeviceId").add("deviceId", "home"));
        com.badlogic.gdx.utils.JsonValue zombie = run.server.accounts.handle(new com.badlogic.gdx.utils.JsonValue().add("c", "LoginDeviceId").add("deviceId", "zombie"));
        run.server.accounts.handle(request(zombie, "Logout"));
        com.badlogic.gdx.utils.JsonValue loot = new com.badlogic.gdx.utils.JsonReader().parse("{slots:[{lootBox:{reward:{chip:300}}},{lootBox:{reward:{chip:300}}},{lootBox:{reward:{chip:300}}},{lootBox:{reward:{chip:300}}}]}");
        run.server.accounts.players.get(player).data.remove("loot");
        run.server.accounts.players.get(player).data.addChild("loot", loot);
        run.game.onGl(() -> { DeviceLoginTest.player().buildQueue.load(loot); return null; });
        return zombie;
    }

    /** From the home screen, the arena list and the card of the arena with the code (its queue). */
    static void tapArena(OnlineRun run, String code) throws Exception {
        run.game.onGl(() -> {
            new TransitionAction((HomeScreen) AppHelper.currentScreen, 0).call();
            return null;
        });
        run.game.waitFor("the arena list", 60, () -> AppHelper.currentScreen instanceof app.ui4.ArenaScreen && ((app.ui4.ArenaScreen) AppHelper.currentScreen).arenaButtons != null);
        run.game.onGl(() -> {
            GameRun.tap(((app.ui4.ArenaScreen) AppHelper.currentScreen).findArenaButton(code));
            return null;
        });
    }

    /** The player's quick match in the first arena, against the zombie that a wait alone brings. */
    static server.Matches.Match zombieMatch(OnlineRun run) throws Exception {
        run.server.accounts.matches.zombieWaitMillis = 1000;
        quickMatch(run);
        run.game.waitFor("the match against the zombie", 60, () -> AppHelper.currentScreen instanceof ArenaPlayScreen);
        server.Matches.Match match = run.server.accounts.matches.open.values().iterator().next();
        assertNotNull(match.zombieLevel);
        return match;
    }

    @Test
    public void trophiesWonInTheArenaClaimTheTrophyRoadsReward() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            long player = Long.parseLong(run.game.onGl(() -> DeviceLoginTest.player().getPlayerId()));
            // The Rookie Hall one win short of its clear (5 wins) on both sides.
            run.server.accounts.players.get(player).data.remove("arena");
            run.server.accounts.players.get(player).data.addChild("arena", new com.badlogic.gdx.utils.JsonReader().parse("{arenaData:{rookie:{win:4}}}"));
            run.game.onGl(() -> DeviceLoginTest.player().chipState.getArenaData(app.game2.Arena.getByCode("rookie")).wins = 4);
            com.badlogic.gdx.utils.JsonValue zombie = everySlotTakenBesideALoggedOutZombie(run, player);
            long cash = run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.cash));
            server.Matches.Match match = zombieMatch(run);
            // 20 trophies given; a won rookie match adds 30, the road's first reward is at 50.
            assertTrue(run.server.accounts.social.push(player, "ClaimReward", new com.badlogic.gdx.utils.JsonReader().parse("{code:GIFT_CODE_REWARD,reward:{trophy:20}}")));
            assertEquals(zombie.getLong("playerId"), match.rules.getPlayer(1).id);
            zombie = run.server.accounts.handle(new com.badlogic.gdx.utils.JsonValue().add("c", "LoginDeviceId").add("deviceId", "zombie")); // back to give up
            run.server.accounts.handle(request(zombie, "Surrender"));
            run.game.waitFor("the won match", 60, () -> ((ArenaPlayScreen) AppHelper.currentScreen).finished);
            assertEquals(0, match.winner);
            // The result's own screens come first, each touched away in turn (the result takes them when it closes itself,
            // 15 s after the match); the box's decision window stands over none of them, and shows after the cue's unlock.
            String[] screens = {"Rookie Hall reward", "You cleared Rookie Hall!", "Rookie Cue unlocked!"};
            run.game.waitFor("the result's screens", 60, () -> OnlineRun.shows(screens[0]) && OnlineRun.shows(screens[1]) && OnlineRun.shows(screens[2]));
            for (String screen : screens)
                run.game.onGl(() -> {
                    assertTrue(!OnlineRun.shows(screens[2]) || OnlineRun.find(AppHelper.game.stage.getRoot(), app.ui4.LootBoxDecisionDialog.class::isInstance) == null);
                    com.badlogic.gdx.scenes.scene2d.Actor shown = OnlineRun.find(AppHelper.game.stage.getRoot(), a -> a.getParent() == AppHelper.game.stage.getRoot()
                            && OnlineRun.find(a, l -> l instanceof com.badlogic.gdx.scenes.scene2d.ui.Label && ((com.badlogic.gdx.scenes.scene2d.ui.Label) l).getText().toString().contains(screen)) != null);
                    if (shown != null) GameRun.tap(shown);
                    return null;
                });
            run.game.waitFor("the decision window", 60, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), app.ui4.LootBoxDecisionDialog.class::isInstance) != null);
            // The player's data loaded again, as at the next start: the trophy road's reward is claimed,
            // by the new session or by the one it replaces (as its result closes); in that case the
            // new session read the data before the claim, and the next load shows it.
            assertTrue(reloaded(run, player) || reloaded(run, player));
            assertEquals(50, run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.trophy)).longValue());
            // The won match's loot box (the hall's win reward) waits for a slot, kept by the stand-in.
            assertNotNull(run.game.onGl(() -> DeviceLoginTest.player().buildQueue.getLootBox((byte) -1)));
            // The hall's clear reward that the game showed ("Arena cleared!": 500 chips, 5 cash, the Rookie Cue) is kept by the stand-in too.
            assertEquals(cash + 5, run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.cash)).longValue());
            assertTrue(run.game.onGl(() -> app.game2.Cue.byCode("rookie").isOwnedBy(DeviceLoginTest.player())));
            // The Rookie Hall's queue counts the win kept by the stand-in: the hall is cleared.
            run.server.accounts.matches.zombieWaitMillis = 60000;
            run.game.waitFor("the home screen", 60, () -> AppHelper.currentScreen instanceof HomeScreen);
            tapArena(run, "rookie");
            run.game.waitFor("the Rookie Hall's queue", 60, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), a -> a instanceof app.ui4.ArenaController
                    && ((app.ui4.ArenaController) a).arenaConfig != null && ((app.ui4.ArenaController) a).descriptionLabel.getText().toString().equals(AppHelper.getText("ARENA.CLEARED"))) != null);
            // Its rule tag names the hall's rule after the dash.
            assertEquals("8-ball - No cushion rule", run.game.onGl(() -> ((app.ui4.ArenaController) OnlineRun.find(AppHelper.game.stage.getRoot(),
                    app.ui4.ArenaController.class::isInstance)).header.getText().toString()));
            // The next start, with the box still waiting, shows the decision window on the home screen.
            run.restart();
            run.home();
            run.game.waitFor("the decision window at the start", 60, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), a -> a instanceof app.ui4.LootBoxDecisionDialog
                    && ((app.ui4.LootBoxDecisionDialog) a).game == DeviceLoginTest.player()) != null && AppHelper.currentScreen instanceof HomeScreen);
        } finally {
            run.close();
        }
    }

    @Test
    public void anOrdinaryWinsRewardComesBeforeTheWaitingBoxsDecisionWindow() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            long player = Long.parseLong(run.game.onGl(() -> DeviceLoginTest.player().getPlayerId()));
            everySlotTakenBesideALoggedOutZombie(run, player);
            zombieMatch(run);
            com.badlogic.gdx.utils.JsonValue zombie = run.server.accounts.handle(new com.badlogic.gdx.utils.JsonValue().add("c", "LoginDeviceId").add("deviceId", "zombie"));
            run.server.accounts.handle(request(zombie, "Surrender"));
            // The win's reward stands alone until it is touched away; the decision window comes after it.
            run.game.waitFor("the win's reward", 60, () -> OnlineRun.shows("Rookie Hall reward"));
            for (int i = 0; i < 30; i++) GameRun.idle(100);
            com.badlogic.gdx.scenes.scene2d.Actor reward = run.game.onGl(() -> OnlineRun.find(AppHelper.game.stage.getRoot(), a -> a instanceof app.ui.ProgressDialog));
            assertNull(run.game.onGl(() -> OnlineRun.find(AppHelper.game.stage.getRoot(), app.ui4.LootBoxDecisionDialog.class::isInstance)));
            run.game.onGl(() -> { GameRun.tap(reward); return null; });
            run.game.waitFor("the decision window", 60, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), app.ui4.LootBoxDecisionDialog.class::isInstance) != null);
        } finally {
            run.close();
        }
    }

    @Test
    public void aProClubMatchTakesItsFeeInTrophiesAndChipsAndStarts() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            long player = EconomyOnlineTest.connected(run);
            // Trophies given by the server, in two steps as matches give them: the road's rewards, Pro Club's unlock among them.
            for (String reward : new String[] {"{trophy:60,chip:1000}", "{trophy:90}"}) {
                assertTrue(run.server.accounts.social.push(player, "ClaimReward", new com.badlogic.gdx.utils.JsonReader().parse("{code:GIFT_CODE_REWARD,reward:" + reward + "}")));
                long trophies = reward.equals("{trophy:90}") ? 150 : 60;
                run.game.waitFor("the trophies", 60, () -> run.server.accounts.matches.wallet(run.server.accounts.players.get(player)).getBalance(Resource.trophy) == trophies);
            }
            run.game.waitFor("Pro Club unlocked", 60, () -> DeviceLoginTest.player().chipState.getArenaData(app.game2.Arena.getByCode("pro")).isAvailable());
            long chips = run.server.accounts.matches.wallet(run.server.accounts.players.get(player)).getBalance(Resource.chip);
            run.server.accounts.matches.zombieWaitMillis = 1000;
            tapArena(run, "pro");
            // The fee (100 trophies, 500 chips) is taken and the match against the zombie starts.
            run.game.waitFor("the Pro Club match", 60, () -> AppHelper.currentScreen instanceof ArenaPlayScreen);
            assertEquals("pro", run.game.onGl(() -> ((ArenaPlayScreen) AppHelper.currentScreen).arena.code));
            assertEquals(50, run.server.accounts.matches.wallet(run.server.accounts.players.get(player)).getBalance(Resource.trophy));
            assertEquals(chips - 500, run.server.accounts.matches.wallet(run.server.accounts.players.get(player)).getBalance(Resource.chip));
        } finally {
            run.close();
        }
    }

    @Test
    public void rankingListsThePlayersByEloAndOpensATappedPlayersProfile() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            long other = run.server.accounts.handle(new com.badlogic.gdx.utils.JsonValue().add("c", "LoginDeviceId").add("deviceId", "ranked")).getLong("playerId");
            run.server.accounts.matches.elo.put("eightBall", new java.util.concurrent.ConcurrentHashMap<>(java.util.Map.of(other, 1600L)));
            run.game.onGl(() -> {
                AppHelper.showPanel(new app.ui4.RankingScreen("eightBall", "WORLD"));
                return null;
            });
            run.game.waitFor("the ranking", 60, () -> OnlineRun.shows("Player " + other));
            run.game.onGl(() -> {
                com.badlogic.gdx.scenes.scene2d.Actor name = OnlineRun.find(AppHelper.game.stage.getRoot(),
                        a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.Label && ((com.badlogic.gdx.scenes.scene2d.ui.Label) a).getText().toString().equals("Player " + other));
                // The first row is the best ELO; its photo opens the player's profile.
                assertEquals(0, name.getParent().getParent().getChildren().indexOf(name.getParent(), true));
                // The row's ELO ends before its name starts, so both read.
                app.ui.IconLabel score = (app.ui.IconLabel) OnlineRun.find(name.getParent(), app.ui.IconLabel.class::isInstance);
                assertTrue(score.getX() + score.getPrefWidth() <= name.getX());
                GameRun.tap(OnlineRun.find(name.getParent(), com.kotcrab.vis.ui.widget.VisButton.class::isInstance));
                return null;
            });
            run.game.waitFor("the player's profile", 60, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), app.ui4.PlayerProfileDialog.class::isInstance) != null);
        } finally {
            run.close();
        }
    }

    @Test
    public void aFinishedMatchIsListedInTheHistoryAndReplaysItsShots() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            // Two other players meet in the arena; the one on turn shoots and the first surrenders.
            com.badlogic.gdx.utils.JsonValue[] logins = meet(run);
            billiards.game.Aim aim = shoot(run, logins);
            run.server.accounts.handle(request(logins[0], "Surrender"));
            long player = logins[1].getLong("playerId");
            run.game.onGl(() -> {
                AppHelper.showPanel(new app.ui4.MatchHistoryScreen(player));
                return null;
            });
            run.game.waitFor("the match in the history", 60, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), app.ui4.MatchDetailTable.class::isInstance) != null);
            run.game.onGl(() -> {
                GameRun.tap(OnlineRun.find(OnlineRun.find(AppHelper.game.stage.getRoot(), app.ui4.MatchDetailTable.class::isInstance),
                        com.kotcrab.vis.ui.widget.VisImageTextButton.class::isInstance));
                return null;
            });
            run.game.waitFor("the replay", 60, () -> AppHelper.currentScreen instanceof app.replay.ReplayScreen);
            app.replay.ReplayScreen replay = (app.replay.ReplayScreen) AppHelper.currentScreen;
            assertEquals(1, replay.turns.size());
            assertEquals(aim.angle, ((app.shot.ShotAnalysis) replay.turns.get(0)).aim.angle, 1e-5);
        } finally {
            run.close();
        }
    }

    /** Two other players (the test's own) meet in the arena. */
    static com.badlogic.gdx.utils.JsonValue[] meet(OnlineRun run) throws Exception {
        com.badlogic.gdx.utils.JsonValue[] logins = new com.badlogic.gdx.utils.JsonValue[2];
        for (int i = 0; i < 2; i++) {
            logins[i] = run.server.accounts.handle(new com.badlogic.gdx.utils.JsonValue().add("c", "LoginDeviceId").add("deviceId", "arena" + i));
            run.server.accounts.handle(request(logins[i], "EnterArena"));
        }
        run.game.waitFor("their match", 60, () -> !run.server.accounts.matches.open.isEmpty());
        return logins;
    }

    /** The one of them on turn shoots. */
    static billiards.game.Aim shoot(OnlineRun run, com.badlogic.gdx.utils.JsonValue[] logins) {
        server.Matches.Match match = run.server.accounts.matches.open.values().iterator().next();
        billiards.game.Aim aim = shot(match);
        com.badlogic.gdx.utils.JsonValue shooter = logins[match.rules.getPlayer(match.rules.currentPlayerIndex).id == logins[0].getLong("playerId") ? 0 : 1];
        assertTrue(run.server.accounts.handle(request(shooter, "CommitShot").add("aim", aim)).isEmpty());
        return aim;
    }

    @Test
    public void aLiveMatchIsListedAndWatchedAsItsShotsArePlayed() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            com.badlogic.gdx.utils.JsonValue[] logins = meet(run);
            run.game.onGl(() -> {
                ((HomeScreen) AppHelper.currentScreen).screenFor("live_match").call();
                return null;
            });
            run.game.waitFor("the live match", 60, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), app.ui4.LiveMatchPanel.class::isInstance) != null);
            assertTrue(run.game.onGl(() -> OnlineRun.shows("Player " + logins[0].getLong("playerId")) && OnlineRun.shows("Player " + logins[1].getLong("playerId"))));
            run.game.onGl(() -> {
                GameRun.tap(((app.ui4.LiveMatchPanel) OnlineRun.find(AppHelper.game.stage.getRoot(), app.ui4.LiveMatchPanel.class::isInstance)).watchButton);
                return null;
            });
            run.game.waitFor("the watched match", 60, () -> AppHelper.currentScreen instanceof ArenaPlayScreen);
            ArenaPlayScreen screen = (ArenaPlayScreen) AppHelper.currentScreen;
            int actions = screen.rules.actionCount;
            // The shot played after the watcher came arrives on the watcher's table, and its audit
            // puts the balls where the shooter's table left them (here: where they were).
            server.Matches.Match match = run.server.accounts.matches.open.values().iterator().next();
            shoot(run, logins);
            run.game.waitFor("the shot on the watcher's table", 60, () -> screen.rules.actionCount == actions + 1 && screen.rules.table.isSettled()
                    && screen.rules.table.anchor.position.distanceTo(match.rules.table.anchor.position) > 0.01);
            com.badlogic.gdx.utils.JsonValue balls = new com.badlogic.gdx.utils.JsonValue(com.badlogic.gdx.utils.JsonValue.ValueType.array);
            for (Object ball : match.rules.table.collectNeighbors(null, null))
                balls.addChild(new com.badlogic.gdx.utils.JsonValue().add("id", ((billiards.game.Ball) ball).number)
                        .add("x", ((billiards.game.Ball) ball).position.x).add("y", ((billiards.game.Ball) ball).position.y));
            run.server.accounts.handle(request(logins[0], "AuditShot").add("outcomes", new com.badlogic.gdx.utils.JsonValue(com.badlogic.gdx.utils.JsonValue.ValueType.array)).add("balls", balls));
            run.game.waitFor("the audited table", 60, () -> screen.rules.table.anchor.position.distanceTo(match.rules.table.anchor.position) < 1e-6);
        } finally {
            run.close();
        }
    }

    @Test
    public void aPrivateRoomIsEnteredByItsCodeAndLeft() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            // Home's "Play with friend", then the lobby's create button under its rule tabs.
            run.game.onGl(() -> {
                new TransitionAction((HomeScreen) AppHelper.currentScreen, 2).call();
                return null;
            });
            run.game.waitFor("the lobby", 60, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), app.ui4.RuleTabsTable.class::isInstance) != null);
            run.game.onGl(() -> OnlineRun.tap(OnlineRun.find(AppHelper.game.stage.getRoot(), app.ui4.RuleTabsTable.class::isInstance),
                    app.ui4.PrivateLobbyScreen.privateText("ActionType.create")));
            run.game.waitFor("the room's code", 60, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), app.progression.RoomCodeDialog.class::isInstance) != null);
            app.progression.RoomCodeDialog room = run.game.onGl(() -> (app.progression.RoomCodeDialog) OnlineRun.find(AppHelper.game.stage.getRoot(), app.progression.RoomCodeDialog.class::isInstance));
            com.kotcrab.vis.ui.widget.VisTextField field = run.game.onGl(() -> (com.kotcrab.vis.ui.widget.VisTextField) OnlineRun.find(room, com.kotcrab.vis.ui.widget.VisTextField.class::isInstance));
            String code = run.game.onGl(field::getText);
            // The owner reads the whole code: it fits in its field.
            run.game.waitFor("the whole code shown", 30, () -> field.getWidth() > 0 && new com.badlogic.gdx.graphics.g2d.GlyphLayout(field.getStyle().font, code).width
                    + field.getLeftPad() + field.getRightPad() <= field.getWidth());
            com.badlogic.gdx.utils.JsonValue guest = run.server.accounts.handle(new com.badlogic.gdx.utils.JsonValue().add("c", "LoginDeviceId").add("deviceId", "guest"));
            assertEquals("No room 0", run.server.accounts.handle(request(guest, "EnterPrivateRoom").add("code", "0")).getString("error"));
            com.badlogic.gdx.utils.JsonValue entered = run.server.accounts.handle(request(guest, "EnterPrivateRoom").add("code", code));
            assertEquals(Long.parseLong(run.game.onGl(() -> DeviceLoginTest.player().getPlayerId())), entered.get("owner").getLong("id"));
            run.game.waitFor("the guest in the room", 60, () -> room.queuePanel.playerSlotRight.isReady());
            run.server.accounts.handle(request(guest, "ExitPrivateMatch"));
            run.game.waitFor("the guest gone", 60, () -> !room.queuePanel.playerSlotRight.isReady());
            run.game.onGl(() -> {
                room.goBack();
                return null;
            });
            run.game.waitFor("the room closed", 60, () -> room.getStage() == null);
            assertEquals("No room " + code, run.server.accounts.handle(request(guest, "EnterPrivateRoom").add("code", code)).getString("error"));
        } finally {
            run.close();
        }
    }

    @Test
    public void aPrivateMatchStartsWithTheGuestsPlayAndIsPlayedUntilTheGuestSurrenders() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            com.badlogic.gdx.utils.JsonValue owner = run.server.accounts.handle(new com.badlogic.gdx.utils.JsonValue().add("c", "LoginDeviceId").add("deviceId", "owner"));
            String code = run.server.accounts.handle(request(owner, "CreatePrivateRoom").add("rule", "eightBall").add("callReq", "finalBall")).getString("code");
            run.game.onGl(() -> {
                AppHelper.handleDeepLink("vh://EnterPrivateRoom/" + code);
                return null;
            });
            run.game.waitFor("the room's play button", 60, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), app.progression.PlayDialog.class::isInstance) != null);
            run.game.onGl(() -> OnlineRun.tap(OnlineRun.find(AppHelper.game.stage.getRoot(), app.progression.PlayDialog.class::isInstance), AppHelper.getText("PLAY")));
            run.game.waitFor("the private match", 60, () -> AppHelper.currentScreen instanceof app.replay.PrivateMatchScreen);
            server.Matches.Match match = run.server.accounts.matches.open.values().iterator().next();
            long player = Long.parseLong(run.game.onGl(() -> DeviceLoginTest.player().getPlayerId()));
            play(run, match, player, owner);
            // A started match is not left by closing its screen; the guest's surrender ends it for the owner.
            app.replay.PrivateMatchScreen screen = (app.replay.PrivateMatchScreen) AppHelper.currentScreen;
            run.game.onGl(() -> {
                screen.close(null);
                return null;
            });
            run.game.waitFor("the exit refused", 60, () -> run.server.accounts.received.contains("ExitPrivateMatch"));
            run.game.onGl(() -> {
                new app.replay.SurrenderAction(new app.replay.PauseMenuDialog(screen), 2).call();
                return null;
            });
            run.game.waitFor("the result with its time to leave", 60, () -> screen.overlay != null);
            assertSame(screen, AppHelper.currentScreen);
            assertEquals(0, match.winner);
            // Both ask for a rematch on the result, the player by its REMATCH: they meet again by the room's rules.
            run.game.waitFor("the result's rematch", 60, () -> screen.turnPanel.firstButton.getStage() != null && !screen.turnPanel.firstButton.isDisabled());
            run.server.accounts.handle(request(owner, "AcceptMatch"));
            run.game.onGl(() -> {
                GameRun.tap(screen.turnPanel.firstButton);
                return null;
            });
            run.game.waitFor("the rematch", 60, () -> AppHelper.currentScreen instanceof app.replay.PrivateMatchScreen && AppHelper.currentScreen != screen);
            app.replay.PrivateMatchScreen rematch = (app.replay.PrivateMatchScreen) AppHelper.currentScreen;
            assertEquals(3, rematch.rules.callRequest); // finalBall
            // The rematch's screen handles what the other side sends: the owner gives up.
            run.server.accounts.handle(request(owner, "Surrender"));
            run.game.waitFor("the rematch's result", 60, () -> rematch.finished);
        } finally {
            run.close();
        }
    }

    @Test
    public void twoPlayersInAnArenaMeetAndAShotOutOfStepWithTheStandInReloadsTheMatch() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            com.badlogic.gdx.utils.JsonValue other = meetTheOther(run);
            server.Matches.Match match = run.server.accounts.matches.open.values().iterator().next();
            assertNull(match.zombieLevel);
            long player = Long.parseLong(run.game.onGl(() -> DeviceLoginTest.player().getPlayerId()));
            // The other player's quick chat pops up beside the other player's card, on the screen.
            ArenaPlayScreen screen = (ArenaPlayScreen) AppHelper.currentScreen;
            run.server.accounts.social.push(player, "SendChatMessage", new com.badlogic.gdx.utils.JsonReader().parse("{placeId:" + screen.matchId
                    + ",sender:" + other.getLong("playerId") + ",content:{type:quote,data:GOOD_LUCK}}"));
            run.game.waitFor("the other player's chat on the screen", 60, () -> {
                com.badlogic.gdx.scenes.scene2d.Actor chat = screen.messageLayer.seatInfoBoxes[screen.rules.indexOfPlayer(screen.rules.findPlayerById(other.getLong("playerId")))];
                return chat.getScaleX() > 0 && OnlineRun.whole(chat);
            });
            play(run, match, player, other);
            // The stand-in has timed the player's turn out unheard: the player's shot is refused as
            // out of sync, and the client reloads the match in the stand-in's state.
            ArenaPlayScreen before = (ArenaPlayScreen) AppHelper.currentScreen;
            synchronized (run.server.accounts) {
                match.rules.checkTurnTimeout();
            }
            run.game.onGl(() -> shoot(before));
            run.game.waitFor("the match reloaded", 60, () -> AppHelper.currentScreen instanceof ArenaPlayScreen && AppHelper.currentScreen != before
                    && ((ArenaPlayScreen) AppHelper.currentScreen).rules.getPlayer(((ArenaPlayScreen) AppHelper.currentScreen).rules.currentPlayerIndex).id != player);
            // The stand-in no longer has the match: the audit of the other player's shot is refused
            // as an invalid match state, and the player leaves the match.
            synchronized (run.server.accounts) {
                run.server.accounts.handle(request(other, "CommitShot").add("aim", shot(match)));
                run.server.accounts.matches.open.values().remove(match);
            }
            run.game.waitFor("the match left", 60, () -> AppHelper.currentScreen instanceof app.ui4.ArenaScreen);
            assertEquals(2, run.server.accounts.received.stream().filter("ReturnArenaMatch"::equals).count());
        } finally {
            run.close();
        }
    }

    @Test
    public void aStopwatchHoldersTurnIsTimedOutOnlyWhenItsLengthenedRingEnds() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            // The player gets a stopwatch (the perk shop's 3 h), kept by the stand-in too, and meets the other player.
            EconomyOnlineTest.connected(run);
            EconomyOnlineTest.give(run, "{stopWatch:10800}");
            run.game.waitFor("the stopwatch", 30, () -> DeviceLoginTest.player().profile.hasPerk(app.game2.ItemType.stopWatch));
            com.badlogic.gdx.utils.JsonValue other = meetTheOther(run);
            server.Matches.Match match = run.server.accounts.matches.open.values().iterator().next();
            long player = Long.parseLong(run.game.onGl(() -> DeviceLoginTest.player().getPlayerId()));
            // The stand-in's turns are cut to 5 s; the player's turn after the other's shot is left alone.
            synchronized (run.server.accounts) {
                match.rules.turnDuration = 5000;
            }
            play(run, match, player, other);
            long start = match.rules.turnStartTime, end = match.rules.turnEndTime;
            int action = match.rules.actionCount;
            run.game.waitFor("the player's turn timed out", 60, () -> match.rules.actionCount != action);
            // Not before its end lengthened by the stopwatch's power, as the player's ring runs.
            long lengthened = start + (long) ((1 + (Float) app.game2.GameData.perkPowers.get(app.game2.ItemType.stopWatch)) * (end - start));
            assertTrue(AppHelper.getServerTime() >= lengthened);
        } finally {
            run.close();
        }
    }

    @Test
    public void bothPlayersRematchFromTheResultAndMeetAgain() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            com.badlogic.gdx.utils.JsonValue other = meetTheOther(run);
            ArenaPlayScreen first = (ArenaPlayScreen) AppHelper.currentScreen;
            // The player gives up (the pause menu's confirmed surrender); both ask for a rematch on the
            // result, the player by its REMATCH.
            run.game.onGl(() -> {
                first.connection.sendMessage("Surrender", null, new app.replay.ProtocolHandler(0), true);
                return null;
            });
            run.game.waitFor("the result's rematch", 60, () -> first.turnPanel != null && first.turnPanel.firstButton.getStage() != null
                    && !first.turnPanel.firstButton.isDisabled());
            run.server.accounts.handle(request(other, "AcceptMatch"));
            run.game.onGl(() -> {
                GameRun.tap(first.turnPanel.firstButton);
                return null;
            });
            run.game.waitFor("the rematch", 60, () -> AppHelper.currentScreen instanceof ArenaPlayScreen && AppHelper.currentScreen != first);
            server.Matches.Match match = run.server.accounts.matches.open.values().iterator().next();
            assertNotNull(match.rules.findPlayerById(other.getLong("playerId")));
            // The rematch's screen handles what the other side sends: the other player gives up.
            ArenaPlayScreen second = (ArenaPlayScreen) AppHelper.currentScreen;
            run.server.accounts.handle(request(other, "Surrender"));
            run.game.waitFor("the rematch's result", 60, () -> second.finished);
        } finally {
            run.close();
        }
    }

    @Test
    public void aMatchStillOpenAtTheNextStartIsOfferedBackAndReturnedTo() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            server.Matches.Match match = zombieMatch(run);
            run.restart();
            run.game.waitFor("the offer to return", 120, () -> SocialOnlineTest.dismissUntil(AppHelper.getText("CONFIRM_RETURN_MATCH"))
                    && OnlineRun.shows(AppHelper.getText("CONFIRM_RETURN_MATCH")));
            run.game.onGl(() -> OnlineRun.tap(AppHelper.game.stage.getRoot(), AppHelper.getText("YES")));
            run.game.waitFor("the match again", 60, () -> AppHelper.currentScreen instanceof ArenaPlayScreen);
            assertEquals(match, run.server.accounts.matches.open.values().iterator().next());
        } finally {
            run.close();
        }
    }

    /** The other player waits in the arena; the player's quick match meets them (no zombie). */
    static com.badlogic.gdx.utils.JsonValue meetTheOther(OnlineRun run) throws Exception {
        run.server.accounts.matches.zombieWaitMillis = 600000;
        com.badlogic.gdx.utils.JsonValue other = run.server.accounts.handle(new com.badlogic.gdx.utils.JsonValue().add("c", "LoginDeviceId").add("deviceId", "other"));
        run.server.accounts.handle(request(other, "EnterArena").add("rule", "eightBall"));
        quickMatch(run);
        run.game.waitFor("the match of the two", 60, () -> AppHelper.currentScreen instanceof ArenaPlayScreen);
        return other;
    }

    /** The home's 1 vs 1, then the arena list's quick match. */
    static void quickMatch(OnlineRun run) throws Exception {
        run.game.onGl(() -> {
            new TransitionAction((HomeScreen) AppHelper.currentScreen, 0).call();
            return null;
        });
        run.game.waitFor("the arena list", 60, () -> AppHelper.currentScreen instanceof app.ui4.ArenaScreen && OnlineRun.shows(AppHelper.getText("QUICK_MATCH")));
        run.game.onGl(() -> OnlineRun.tap(AppHelper.game.stage.getRoot(), AppHelper.getText("QUICK_MATCH")));
    }

    /**
     * Plays until the other player's shot has been played on the player's table and the player is
     * on turn in step with the stand-in: the player shoots through the screen, the other player
     * through the stand-in when both sides stand at the other's turn, and audits it (the balls
     * where they lie) while the player's table still runs it. The first audit stands: the player's
     * table ends where the stand-in's does.
     */
    static void play(OnlineRun run, server.Matches.Match match, long player, com.badlogic.gdx.utils.JsonValue other) throws Exception {
        run.game.waitFor("the other player's shot played", 180, () -> {
            app.task.AbstractPoolMatch rules = ((app.replay.AbstractMatchScreen) AppHelper.currentScreen).rules;
            boolean inStep = rules.actionCount == match.rules.actionCount && rules.turnAction == match.rules.turnAction;
            boolean own = rules.getPlayer(rules.currentPlayerIndex).id == player;
            if (inStep && own && rules.turnAction == 1 && match.shots.stream().anyMatch(shot -> shot.getLong("playerId") != player)) return true;
            if (inStep && own && rules.turnAction == 1) shoot((app.replay.AbstractMatchScreen) AppHelper.currentScreen);
            else if (inStep && rules.turnAction == 1) run.server.accounts.handle(request(other, "CommitShot").add("aim", shot(match)));
            else if (inStep && !own && rules.turnAction == 2) {
                com.badlogic.gdx.utils.JsonValue balls = new com.badlogic.gdx.utils.JsonValue(com.badlogic.gdx.utils.JsonValue.ValueType.array);
                for (Object ball : match.rules.table.collectNeighbors(null, null))
                    balls.addChild(new com.badlogic.gdx.utils.JsonValue().add("id", ((billiards.game.Ball) ball).number)
                            .add("x", ((billiards.game.Ball) ball).position.x).add("y", ((billiards.game.Ball) ball).position.y));
                run.server.accounts.handle(request(other, "AuditShot").add("outcomes", new com.badlogic.gdx.utils.JsonValue(com.badlogic.gdx.utils.JsonValue.ValueType.array)).add("balls", balls));
            }
            return false;
        });
        run.game.onGl(() -> {
            for (Object ball : match.rules.table.collectNeighbors(null, null))
                assertEquals(((billiards.game.Ball) ball).position.x, ((app.replay.AbstractMatchScreen) AppHelper.currentScreen).rules.table
                        .findParticleById(((billiards.game.Ball) ball).number).position.x, 1e-5);
            return null;
        });
    }

    /** The player's shot at half power, as the screen's power slider gives it. */
    static Object shoot(app.replay.AbstractMatchScreen screen) {
        app.task.AbstractPoolMatch rules = screen.rules;
        double top = app.math.Angles.powerFor(rules.getPlayer(rules.currentPlayerIndex).shot.aim);
        screen.setPowerValue(top / 2, top);
        screen.restoreState(screen.currentShot);
        return null;
    }

    /** A shot at half power from where the cue ball lies in the stand-in's match. */
    static billiards.game.Aim shot(server.Matches.Match match) {
        billiards.game.Aim aim = new billiards.game.Aim();
        aim.setPosition(match.rules.table.anchor.position.x, match.rules.table.anchor.position.y);
        aim.setAngle(3);
        double top = app.math.Angles.powerFor(match.rules.getPlayer(match.rules.currentPlayerIndex).shot.aim);
        aim.setPower(top / 2, top);
        return aim;
    }

    static com.badlogic.gdx.utils.JsonValue request(com.badlogic.gdx.utils.JsonValue login, String command) {
        return new com.badlogic.gdx.utils.JsonValue().add("c", command).add("sid", login.getLong("sessionId")).add("secret", login.getLong("secret"));
    }
}
