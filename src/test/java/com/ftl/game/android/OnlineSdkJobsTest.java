package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
 * of one online game: the invite shares and the daily challenge's GIF share hand Android their intent; tapped
 * notifications send their command.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSdkJobsTest {
    static OnlineRun run;

    @Before
    public void google() throws Exception {
        if (run != null) return;
        run = new OnlineRun();
        run.home();
        run.game.waitFor("the home screen shown", 30, () -> !AppHelper.isBusy()); // its fade-in done, as before a player's tap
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
        for (int i = 0; i < 600 && (started == null || !Intent.ACTION_CHOOSER.equals(started.getAction())); i++, GameRun.idle(100))
            started = ReflectionHelpers.callInstanceMethod(Shadow.extract( // the launcher's: Robolectric makes a new one each test
                    ReflectionHelpers.getField(run.game.launcher, "mInstrumentation")), "getNextStartedActivity"); // past the game's own (a tapped notification opens it)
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

    /**
     * A shot that stops ball 1 well inside the rings, as the game's own judge finds (app.game.ResultHandler kind 5):
     * aimed at the ghost ball that sends it to the target, else turned a degree at a time to either side (off a cushion).
     */
    static billiards.game.Aim ringShot(app.task.ActionScript script, double maxPower) {
        geom.Vector32 cue = script.firstBall.position, ball = script.secondBall.position;
        geom.Position target = script.targetPosition;
        double away = Math.atan2(target.y - ball.y, target.x - ball.x);
        double x = ball.x - 2 * billiards.game.Physics.RADIUS * Math.cos(away), y = ball.y - 2 * billiards.game.Physics.RADIUS * Math.sin(away);
        for (int turn = 0; turn < 360; turn++)
            for (double power = 0.1; power < maxPower; power += 0.05) {
                billiards.game.Aim aim = new billiards.game.Aim();
                aim.setPosition(cue.x, cue.y);
                aim.setAngle(Math.atan2(y - cue.y, x - cue.x) + Math.toRadians((turn + 1) / 2 * (turn % 2 == 0 ? 1 : -1)));
                aim.setPower(power, maxPower);
                app.game3.CampaignSave judge = new app.game3.CampaignSave(null) {
                    @Override
                    public void save() {
                    }
                };
                new app.game.ResultHandler(judge, aim, null, null, 5).accept(script);
                if (judge.progress.challengeResult != null && judge.progress.challengeResult < script.thresholds.size() - 1) return aim; // clear of the outer ring's edge
            }
        throw new AssertionError("no shot reaches a ring");
    }

    /** Whether a button with this caption is on the stage. */
    static boolean caption(String text) {
        return OnlineRun.find(AppHelper.game.stage.getRoot(), a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.Label
                && text.equals(((com.badlogic.gdx.scenes.scene2d.ui.Label) a).getText().toString())) != null;
    }

    @Test
    public void theDailyChallengesShotIsSharedAsAGif() throws Exception {
        app.game3.GameController me = DeviceLoginTest.player();
        ads.RewardedVideoController video = run.game.onGl(() -> (ads.RewardedVideoController) ((ads.GameApplication) AppHelper.game).adManager.rewardedVideo);
        run.game.waitFor("the video", 30, video::isLoaded);
        run.game.onGl(() -> { new app.progression.StageStartAction(me.dailyBonus, 1).call(); return null; });
        run.game.waitFor("the challenge", 30, () -> caption(AppHelper.getText("PLAY")));
        run.game.onGl(() -> OnlineRun.tap(AppHelper.game.stage.getRoot(), AppHelper.getText("PLAY"))); // a video for the try
        run.game.waitFor("the challenge's table", 60, () -> AppHelper.currentScreen instanceof app.progression.ResultStage);
        run.game.onGl(() -> { // the cue turned on the table, then the power bar let go
            app.progression.ResultStage screen = (app.progression.ResultStage) AppHelper.currentScreen;
            double max = app.math.Angles.powerLimit(screen.rules.getPlayer(screen.rules.currentPlayerIndex).shot.power);
            billiards.game.Aim aim = ringShot(screen.config, max);
            screen.rotateCue(aim.angle);
            screen.tracker.onPowerReleased((float) (aim.power / max));
            return null;
        });
        run.game.waitFor("the share offered", 60, () -> caption(AppHelper.getText("DAILY_CHALLENGE.SHARE.CONTENT")));
        run.game.onGl(() -> OnlineRun.tap(AppHelper.game.stage.getRoot(), AppHelper.getText("DAILY_CHALLENGE.SHARE.CONTENT")));
        Intent share = shared();
        assertEquals("image/gif", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + AppHelper.game.getHostUrl()));
        android.net.Uri gif = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.ftl.game.android.fileprovider/cache/share_image.gif", gif.toString());
        assertNotNull(run.game.launcher.getPackageManager().resolveContentProvider(gif.getAuthority(), 0)); // the manifest's provider
        byte[] written = java.nio.file.Files.readAllBytes(new java.io.File(run.game.launcher.getCacheDir(), "share_image.gif").toPath());
        assertEquals("GIF89a", new String(written, 0, 6));
        assertEquals(';', written[written.length - 1]); // the GIF's trailer: its frames are all written
        run.game.onGl(() -> { new app.progression.NavigateAction(0).call(); return null; }); // the screen's back button
        run.game.waitFor("the home screen", 30, () -> AppHelper.currentScreen instanceof HomeScreen);
    }

    /** A notification tapped, then the player's data loaded again, as at the next start. */
    static void tapAndLoad(String data) throws Exception {
        SdkJobsTest.tapNotification(data);
        run.game.waitFor("the tap's data", 30, () -> com.badlogic.gdx.Gdx.app.getPreferences("setting").getString("entryData").contains("type"));
        run.game.onGl(() -> { ((app.game.GameApp) AppHelper.game).loadUserDataStorage("GOOGLE", false, false, null, null); return null; });
    }

    @Test
    public void aTappedExclusiveGiftIsClaimedFromTheServer() throws Exception {
        app.progression.OtpRequestAction.nextRequestTime = 0; // its reward screen is the first in a quarter hour: it is shared silently
        tapAndLoad("{type: EXCLUSIVE_GIFT}");
        run.game.waitFor("the claim and its share", 60, () -> run.server.accounts.received.contains("ClaimExclusiveGiftReward")
                && run.server.accounts.received.contains("FbSilentShare"));
        for (int i = 0; i < 20; i++, GameRun.idle(100)) // taken without an error's notice
            assertFalse(run.game.onGl(() -> SocialOnlineTest.dismissUntil("FbSilentShare")));
    }

    @Test
    public void aTappedPrivateMatchInviteEntersTheRoom() throws Exception {
        tapAndLoad("{type: PRIVATE_MATCH_INVITE, value: \"4711\"}");
        run.game.waitFor("the room entered", 60, () -> run.server.accounts.received.contains("EnterPrivateRoom"));
    }

    @Test
    public void aTappedReplayOpensTheMatchWithItsShareButton() throws Exception {
        com.badlogic.gdx.utils.JsonValue[] logins = MatchesTest.meet(run); // two other players' match, finished
        MatchesTest.shoot(run, logins);
        run.server.accounts.handle(MatchesTest.request(logins[0], "Surrender"));
        long matchId = run.server.accounts.handle(MatchesTest.request(logins[1], "ListMatch")).get("result").child.getLong("_id");
        tapAndLoad("{type: REPLAY_MATCH, matchId: " + matchId + ", playerId: " + logins[1].getLong("playerId") + "}");
        // The Google session is ready: the replay shows its share button.
        run.game.waitFor("the replay and its share button", 60, () -> AppHelper.currentScreen instanceof app.replay.ReplayScreen
                && ((app.replay.ReplayScreen) AppHelper.currentScreen).shareButton.getStage() != null && !AppHelper.isBusy());
        run.game.onGl(() -> { new app.progression.NavigateAction(0).call(); return null; }); // the screen's back button
        run.game.waitFor("the home screen", 30, () -> AppHelper.currentScreen instanceof HomeScreen);
    }
}
