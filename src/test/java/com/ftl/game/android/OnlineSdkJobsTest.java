package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import ads.ShareHandler;
import app.game.AppHelper;
import app.game.SdkJobsTest;
import app.game.VersionDialog;
import app.progression.MultiAction;
import app.ui4.HomeScreen;
import app.ui4.PlayerInfo;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The jobs that run to Android or an SDK's stand-in and need the game server, on the GOOGLE storage
 * of one online game: the invite shares hand Android their intent; tapped notifications send their command.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSdkJobsTest {
    static OnlineRun run;

    @Before
    public void google() throws Exception {
        if (run != null) return;
        run = new OnlineRun();
        run.home();
        VersionDialog settings = StorageTest.settings(run);
        run.game.onGl(() -> OnlineRun.tap(settings, AppHelper.getText("SWITCH_DATA")));
        run.game.onGl(() -> OnlineRun.tap(AppHelper.game.stage.getRoot(), AppHelper.getText("YES")));
        run.game.waitFor("the storage slots", 30, () -> OnlineRun.shows(AppHelper.getText("DATA_STORAGE.GOOGLE")) && OnlineRun.shows(AppHelper.getText("NEW_GAME")));
        run.game.onGl(() -> OnlineRun.tap(StorageTest.slot(AppHelper.getText("DATA_STORAGE.GOOGLE")), AppHelper.getText("NEW_GAME")));
        run.game.waitFor("the Google storage's home screen", 60, () -> AppHelper.currentScreen instanceof HomeScreen
                && DeviceLoginTest.player() instanceof ShareHandler && DeviceLoginTest.player().profile2 != null);
    }

    @AfterClass
    public static void close() throws Exception {
        run.close();
        run = null;
    }

    /** The share Android was asked to start, out of its chooser. */
    static Intent shared() {
        Intent started = null;
        for (int i = 0; i < 600 && started == null; i++, GameRun.idle(100))
            started = ReflectionHelpers.callInstanceMethod(Shadow.extract( // the launcher's: Robolectric makes a new one each test
                    ReflectionHelpers.getField(run.game.launcher, "mInstrumentation")), "getNextStartedActivity");
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    @Test
    public void theRankingsGiftButtonSharesTheFriendGiftLink() throws Exception {
        run.game.onGl(() -> { new MultiAction(new PlayerInfo(DeviceLoginTest.player(), "eightBall"), 6).call(); return null; });
        String text = shared().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(AppHelper.game.getHostUrl() + "?data=%7Btype%3A+FRIEND_GIFT%2C+time%3A+"));
    }

    @Test
    public void theHomeScreensInviteSharesTheGamesLink() throws Exception {
        run.game.onGl(() -> { ((HomeScreen) AppHelper.currentScreen).screenFor("invite").call(); return null; });
        Intent share = shared();
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + AppHelper.game.getHostUrl()));
    }

    @Test
    public void theRankingsFriendTabListsThePlayerWithTheInvite() throws Exception {
        // Google gives no friends: the tab holds the player's own row beside the invite.
        run.game.onGl(() -> {
            AppHelper.showPanel(new app.ui4.RankingScreen("eightBall", "FRIEND"));
            return null;
        });
        run.game.waitFor("the friend ranking", 60, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), a -> "ranking.inviteButton".equals(a.getName())) != null
                && OnlineRun.shows(new PlayerInfo(DeviceLoginTest.player(), "eightBall").getName()));
        run.game.onGl(() -> {
            AppHelper.closeAllPanels(null);
            return null;
        });
    }

    /** A notification tapped, then the player's data loaded again, as at the next start. */
    static void tapAndLoad(String data) throws Exception {
        SdkJobsTest.tapNotification(data);
        run.game.waitFor("the tap's data", 30, () -> com.badlogic.gdx.Gdx.app.getPreferences("setting").getString("entryData").contains("type"));
        run.game.onGl(() -> { ((app.game.GameApp) AppHelper.game).loadUserDataStorage("GOOGLE", false, false, null, null); return null; });
    }

    @Test
    public void aTappedExclusiveGiftIsClaimedFromTheServer() throws Exception {
        tapAndLoad("{type: EXCLUSIVE_GIFT}");
        run.game.waitFor("the claim", 60, () -> run.server.accounts.received.contains("ClaimExclusiveGiftReward"));
    }

    @Test
    public void aTappedPrivateMatchInviteEntersTheRoom() throws Exception {
        tapAndLoad("{type: PRIVATE_MATCH_INVITE, value: \"4711\"}");
        run.game.waitFor("the room entered", 60, () -> run.server.accounts.received.contains("EnterPrivateRoom"));
    }

    @Test
    public void aTappedReplayAsksForTheMatch() throws Exception {
        tapAndLoad("{type: REPLAY_MATCH, matchId: 42, playerId: 1000}");
        run.game.waitFor("the match asked for", 60, () -> run.server.accounts.received.contains("GetMatchData"));
    }
}
