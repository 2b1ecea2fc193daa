/*
 * Drives the running game under Robolectric to check the rules of a LOCAL player profile: shop
 * purchases and bonuses, perks, online and attendance bonuses, cue unlocking and levelling,
 * achievements, missions, loot boxes, trophies, campaigns, the tower and saving. One launcher is
 * built for the whole class, and before each test the user folder is emptied and a new profile is
 * loaded from it. Game state is read and changed mostly inside onGl, which runs a call on the
 * libGDX thread and waits for its result. Between steps, idle keeps the main looper running so
 * screens, dialogs and delayed saves can go on.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.dispatch.ResultDispatcher;
import app.game2.AchievementGroup;
import app.game2.Campaign;
import app.game2.CampaignStage;
import app.game2.ChestReward;
import app.game2.Cue;
import app.game2.GameData;
import app.game2.CueData;
import app.game2.LootBoxReward;
import app.game2.MilestoneReward;
import app.game2.MissionBatch;
import app.game2.Resource;
import app.game2.Schedule;
import app.game2.Shop;
import app.game2.ShopItem;
import app.game2.StageGroup;
import app.game2.StatisticGoal;
import app.game3.CampaignSave;
import app.game3.CampaignState;
import app.progression.FloorController;
import app.progression.ResultConsumer;
import app.task.ActionScript;
import app.task.NineBallRule;
import app.ui.CachedRegion;
import app.ui4.AttendancePage;
import app.ui4.CueListPane;
import app.ui4.RateDialog;
import app.ui4.RewardSummaryPanel;
import app.ui4.TowerScreen;

import billiards.game.Aim;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.ftl.game.android.AndroidLauncher;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs of the LOCAL data storage, on the PlayerProfile the running game builds (LOCAL storage:
 * ConnectionHandler 0 → FollowUpTask kind 27 → ResultDispatcher 20 loads user/default/<key>.json →
 * ResultHandler.handleGameData). Each test starts from an empty user folder.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerProfileTest {
    /**
     * Shared by all tests: it is built on the first freshProfile and stays up until closeGame,
     * which sets it back to null so a later run builds it again.
     */
    static AndroidLauncher launcher;
    /**
     * The profile under test, replaced in each freshProfile and again in
     * newProfileReadsBackWhatThePreviousSaved; its fields are read and changed on the game's
     * thread through onGl.
     */
    PlayerProfile p;

    /**
     * Runs before every test, so the tests share no progress: each one sees the balances and
     * states of a profile loaded from an empty folder.
     */
    @Before
    public void freshProfile() throws Exception {
        // The activity is built only once, and the test thread waits in steps of 50 ms until the
        // game object has been created before anything touches it.
        if (launcher == null) {
            launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
            while (AppHelper.game == null) idle(50);
        }
        // Saves the previous profile scheduled (0.5 s) are written first; on a busy machine they come
        // later, so the folder is deleted again until it stays away.
        for (long end = System.currentTimeMillis() + 10000; ; ) {
            // A 700 ms pause first lets the 0.5 s delayed saves of the previous profile reach the
            // disk before the folder is deleted.
            idle(700);
            // The deletion runs on the game's thread, where the saves are written, so it cannot
            // interleave with a save that is halfway done.
            onGl(() -> Gdx.files.local("user").deleteDirectory());
            idle(300);
            // The loop stops once the folder stays gone after a further 300 ms, or after 10 s have
            // passed; the assertion below then fails if a late save has put it back.
            if (!new File("user/default").exists() || System.currentTimeMillis() > end) break;
        }
        assertFalse(new File("user/default").exists());
        // The current screen is noted before loading, so the wait below can tell the new profile's
        // home screen from the one already shown.
        Object home = onGl(() -> AppHelper.currentScreen);
        // Passing the current player lets loadLocal ignore it and wait until a different
        // PlayerProfile object takes its place.
        p = loadLocal(onGl(() -> ((GameApp) AppHelper.game).player));
        // The new profile's home screen comes in after the profile; a screen shown before its transition ends goes with it.
        for (int i = 0; i < 200 && !onGl(() -> AppHelper.currentScreen != home && AppHelper.currentScreen instanceof app.ui4.HomeScreen && AppHelper.pauseCount == 0); i++) idle(50);
    }

    /**
     * Runs once after the class, so the shared launcher and the files the profiles saved do not
     * outlast the tests.
     */
    @AfterClass
    public static void closeGame() throws Exception {
        if (launcher == null) return;
        // Waits past the 0.5 s save delay so pending saves land before the folder is removed,
        // rather than recreating it afterwards.
        idle(700);
        onGl(() -> Gdx.files.local("user").deleteDirectory()); // leaves no saved storage behind
        Gdx.app.exit();
        // Exit is asynchronous: the loop polls for up to 10 s, idling the main looper in steps of
        // 20 ms, until the activity reports that it is finishing.
        for (long end = System.currentTimeMillis() + 10000; !launcher.isFinishing() && System.currentTimeMillis() < end; ) idle(20);
        launcher = null;
    }

    /** Loads the LOCAL storage as the game does and waits for the new profile. */
    static PlayerProfile loadLocal(Object old) throws Exception {
        // Starts the load on the game's thread with the same call the game uses; the new profile
        // arrives later, so the loop below polls for it.
        onGl(() -> { ((GameApp) AppHelper.game).loadUserDataStorage("LOCAL", false, false, null, null); return null; });
        // Up to 200 polls of 50 ms each, so about 10 s, before the load counts as failed.
        for (int i = 0; i < 200; i++) {
            Object player = onGl(() -> ((GameApp) AppHelper.game).player);
            // Both checks are needed: the old profile is itself a PlayerProfile, so only a
            // different object shows that the load has finished.
            if (player instanceof PlayerProfile && player != old) return (PlayerProfile) player;
            idle(50);
        }
        throw new AssertionError("no LOCAL profile");
    }

    /**
     * Runs the call on the libGDX thread and returns its result to the test thread. An assertion
     * failure or exception inside the call surfaces here as the ExecutionException thrown by
     * FutureTask.get.
     */
    static <T> T onGl(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        // postRunnable queues the task for the game's next frame; the FutureTask captures the
        // result or the exception for get.
        Gdx.app.postRunnable(task);
        // Gives the game thread up to 30 s, checking every 50 ms.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            try {
                return task.get(50, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // While waiting, the paused Robolectric main looper is idled so that work posted
                // to it keeps running and does not stall the game's frame.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Reached only if no frame ran the task within 30 s.
        throw new AssertionError("the game's thread did not run the call");
    }

    static void idle(long millis) {
        // The main looper is drained before the sleep, so messages posted to it run while the
        // game's own thread advances on its own clock.
        shadowOf(Looper.getMainLooper()).idle();
        // An interrupt ends the sleep early, and the interrupt flag is set again so callers can
        // still see it.
        try { Thread.sleep(millis); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** Grants a reward through the game's reward path. */
    void give(String json) {
        // Parses the JSON text with libGDX's JsonReader into a ChestReward and materializes it
        // onto the current profile, the same path a won chest takes. Callers pass keys such as
        // chip, cash, cue-card, cue-unlock, loot-box and trophy.
        new ChestReward(null, new JsonReader().parse(json)).materialize(p, 1.0F);
    }

    /**
     * Reads the profile's wallet, so callers use it on the game's thread, inside onGl.
     */
    long chip() { return p.wallet.getBalance(Resource.chip); }
    long cash() { return p.wallet.getBalance(Resource.cash); }

    /**
     * The first purchase costs 3 × 10 = 30 cash and gives 3 × 1000 = 3000 chips, and the item's
     * purchase count becomes 3.
     */
    @Test
    public void shopPurchaseDeductsPriceGrantsItemAndRefusesShortWallet() throws Exception {
        onGl(() -> {
            ShopItem item = ((StageGroup) Shop.getByCode("chip")).items.get("chip-1"); // 10 cash → 1000 chips
            long cash = cash(), chip = chip();
            Object[] got = new Object[1];
            // The callback stores the purchase result; it stays null when the purchase is refused,
            // which the refused case below relies on.
            p.shop.purchase(item, 3, r -> got[0] = r);
            assertNotNull(got[0]);
            assertEquals(cash - 30, cash());
            assertEquals(chip + 3000, chip());
            assertEquals(3, p.shop.getPurchaseCount(item));
            // 70 cash left: 8 units cost 80 → refused, nothing changes.
            got[0] = null;
            p.shop.purchase(item, 8, r -> got[0] = r);
            assertNull(got[0]);
            assertEquals(cash - 30, cash());
            assertEquals(chip + 3000, chip());
            assertEquals(3, p.shop.getPurchaseCount(item));
            // A bought item's card is titled with its name (RewardCard.create: the title under the duration).
            p.shop.purchase(((StageGroup) Shop.getByCode("perk")).items.get("stopWatch"), 1, r -> got[0] = r);
            // The third purchase's result is the ChestReward it granted, and the title of its
            // first reward must be the localised perk name.
            assertEquals(AppHelper.getText("PERK_NAME.stopWatch"), ((app.game2.Reward) ((ChestReward) got[0]).rewards.get(0)).getTitle());
            return null;
        });
    }

    @Test
    public void boughtPerkStillRunsAMinuteLater() throws Exception {
        onGl(() -> {
            Cue rookie = Cue.byCode("rookie");
            give("{chip: 300, cue-unlock: {cue: rookie}}");
            p.shop.purchase(((StageGroup) Shop.getByCode("perk")).items.get("cueCharger"), 1, r -> { });
            // Moving lastSyncTime ahead moves the game's clock a minute past the purchase, so the
            // check sees whether the perk is still running at that time.
            AppHelper.game.lastSyncTime += 60000; // a minute later, a shot of the next match (AbstractMatchScreen)
            try {
                p.consumeCueEnergy(rookie);
            } finally {
                // The clock is put back in a finally block so a failing call does not leave the
                // shifted time for the following tests.
                AppHelper.game.lastSyncTime -= 60000;
            }
            // The cue keeps its full energy after a shot, which only holds while the charger perk
            // counts as active.
            assertEquals(rookie.maxEnergy, p.cueStates.getCueData(rookie).remainEnergy); // the charger spares the energy
            return null;
        });
    }

    @Test
    public void onlineBonusOpenedAfterACycleOnlineIsClaimedOnce() throws Exception {
        onGl(() -> {
            // A cycle online opens the chest (ChestProgressButton): its Claim pays it, a second is refused.
            p.onlineBonus.savedSeconds = p.onlineBonus.cycleSeconds;
            // 1 - index swaps an index of 0 to 1 and of 1 to 0, so the stored index differs from
            // the current one and the chest counts as newly opened.
            p.onlineBonus.bonusData.onlineBonusIndex = 1 - p.onlineBonus.bonusData.onlineBonusIndex;
            long chip = chip();
            p.claimOnlineBonus(false, null);
            assertTrue(chip() > chip);
            try {
                p.claimOnlineBonus(false, null);
                fail("claimed twice");
            } catch (Exception refused) {
                // The second claim must fail with exactly this message, which shows the first
                // claim consumed the opened chest.
                assertEquals("There are no claimable online bonus yet", refused.getMessage());
            }
            return null;
        });
    }

    @Test
    public void shopBonusComesWithEveryUnitAndTheFirstPurchaseRewardOnce() throws Exception {
        onGl(() -> {
            ShopItem item = ((StageGroup) Shop.getByCode("chip")).items.get("chip-2"); // 45 cash → 5000 chips, bonus 500
            long chip = chip();
            p.shop.purchase(item, 2, r -> { });
            // Two units give 2 × (5000 + 500) = 11,000 chips in all.
            assertEquals(chip + 2 * (5000 + 500), chip()); // as the shop's dialog shows: 1,000 bonus for ×2
            give("{cash: 80}");
            ShopItem first = ((StageGroup) Shop.getByCode("chip")).items.get("chip-3"); // 10000, bonus 2000, first: a spin
            long spins = p.wallet.getBalance(Resource.woodenSpin);
            p.shop.purchase(first, 1, r -> { });
            assertEquals(spins + 1, p.wallet.getBalance(Resource.woodenSpin));
            // After the 11,000 from chip-2, chip-3's first unit adds 10,000 chips and one wooden
            // spin, and not the 2,000 bonus, for 21,000 in all.
            assertEquals(chip + 11000 + 10000, chip()); // the first purchase's unit takes the spin instead of the bonus
            return null;
        });
    }

    @Test
    public void photoChangeWithTooLittleCashShowsTheNotEnoughAlertAlone() throws Exception {
        onGl(() -> {
            java.util.HashMap<Resource, Integer> all = new java.util.HashMap<>();
            all.put(Resource.cash, (int) cash());
            // Deducts the whole cash balance once, so the wallet holds 0 cash and any paid photo
            // change cannot be afforded.
            p.wallet.deduct(all, 1);
            AppHelper.showDialog(new app.ui4.ChangePhotoDialog());
            return null;
        });
        // Gives the dialog a second to be shown before it is looked up on the stage.
        idle(1000);
        onGl(() -> {
            app.ui4.ChangePhotoDialog dialog = (app.ui4.ChangePhotoDialog) findActor(AppHelper.game.stage.getRoot(), app.ui4.ChangePhotoDialog.class);
            // Checks the first frame button that is not yet checked, so the Update below asks for
            // an actual change instead of keeping the current frame.
            for (com.badlogic.gdx.scenes.scene2d.ui.Button frame : dialog.frameGroup.getButtons())
                if (!frame.isChecked()) { frame.setChecked(true); break; }
            // Runs the dialog's Update action directly, as its button would.
            new app.ui4.SelectionAction(dialog, 1).call(); // Update
            return null;
        });
        idle(1500);
        // With no cash, the recharge dialog must be shown while the photo dialog stays open, and
        // the "not changed" text must not appear beside them.
        assertTrue(onGl(() -> find(AppHelper.game.stage.getRoot(), RechargeDialog.class)));
        assertTrue(onGl(() -> find(AppHelper.game.stage.getRoot(), app.ui4.ChangePhotoDialog.class)));
        assertFalse(onGl(() -> hasText(AppHelper.game.stage.getRoot(), AppHelper.getText("PHOTO_AND_FRAME_NOT_CHANGED"))));
    }

    @Test
    public void shopOpensAndCountsItsNoticesWithoutAnError() throws Exception {
        // The logger is wrapped before the screen opens, so any exception the game handles while
        // building it is recorded.
        java.util.List<Throwable> handled = handledErrors();
        onGl(() -> {
            AppHelper.showPanel(new app.ui4.ShopScreen(null));
            return null;
        });
        idle(500);
        // A round trip with an empty call makes the test wait for one more frame of the game's
        // thread before checking the list.
        onGl(() -> null);
        // The list's contents are the failure message, so a failing run shows which exceptions
        // were handled.
        assertTrue(handled.toString(), handled.isEmpty());
        // The cue tab's rows fit its list, which clips them on both sides otherwise.
        app.ui4.ShopScreen cues = onGl(() -> {
            app.ui4.ShopScreen shop = new app.ui4.ShopScreen(Shop.getByCode("cue"));
            AppHelper.showPanel(shop);
            return shop;
        });
        idle(500);
        onGl(() -> {
            assertTrue(cues.cueList.contentTable.hasChildren());
            for (com.badlogic.gdx.scenes.scene2d.Actor row : cues.cueList.contentTable.getChildren()) {
                float width = ((app.ui.CueCard) row).getPrefWidth();
                // Each card's preferred width must be no wider than the list's scroll width; the
                // message prints both values when it is wider.
                assertTrue(width + " > " + cues.cueList.getScrollWidth(), width <= cues.cueList.getScrollWidth());
            }
            return null;
        });
    }

    @Test
    public void glassButtonIsDrawnOverItsBoundsAndTheArtsMarginsOnly() throws Exception {
        // The skin's ui_button_* patch (GameApp's PaddedPatch) adds 11 on each side, 13 below and 4 above.
        float[] drawn = onGl(() -> {
            // The box starts inverted (minimums at +MAX, maximums at -MAX), so the first draw sets
            // all four edges and each later draw can only widen it.
            float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            com.badlogic.gdx.graphics.g2d.SpriteBatch batch = new com.badlogic.gdx.graphics.g2d.SpriteBatch() {
                // Overrides only the textured quad draw and records its extent instead of
                // rendering, so no GL drawing takes place.
                @Override public void draw(com.badlogic.gdx.graphics.Texture t, float x, float y, float w, float h,
                                           float u, float v, float u2, float v2) {
                    box[0] = Math.min(box[0], x); box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x + w); box[3] = Math.max(box[3], y + h);
                }
            };
            // Draws the green glass button at (100, 100), 72 wide and 63 high, through the skin's
            // drawable.
            com.kotcrab.vis.ui.VisUI.getSkin().getDrawable("ui_button_green").draw(batch, 100, 100, 72, 63);
            batch.dispose();
            return box;
        });
        // Expected edges: left 100 - 11 = 89, bottom 100 - 13 = 87, right 100 + 72 + 11 = 183, top
        // 100 + 63 + 4 = 167.
        assertEquals("[89.0, 87.0, 183.0, 167.0]", java.util.Arrays.toString(drawn));
    }

    /** The errors that the game handles (and shows as a notice) from now on. */
    static java.util.List<Throwable> handledErrors() throws Exception {
        // Filled on the game's thread and read on the test thread once a later onGl has returned.
        java.util.List<Throwable> handled = new java.util.ArrayList<>();
        onGl(() -> {
            // The current logger is kept so each message is still passed on. A second call wraps
            // the already wrapped logger, so both lists record the errors.
            com.badlogic.gdx.ApplicationLogger logger = Gdx.app.getApplicationLogger();
            Gdx.app.setApplicationLogger(new com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger() {
                @Override public void error(String tag, String message, Throwable exception) {
                    // Only errors logged with the tag "handleException" are recorded, while every
                    // message is still forwarded.
                    if ("handleException".equals(tag)) handled.add(exception);
                    logger.error(tag, message, exception);
                }
            });
            return null;
        });
        return handled;
    }

    static com.badlogic.gdx.scenes.scene2d.Actor findActor(com.badlogic.gdx.scenes.scene2d.Group root, Class<?> type) {
        // Searches the actor tree under root with a predicate that matches instances of type, and
        // returns the first match or null.
        return com.ftl.game.android.GameRun.find(root, type::isInstance);
    }

    static boolean find(com.badlogic.gdx.scenes.scene2d.Group root, Class<?> type) {
        return findActor(root, type) != null;
    }

    static boolean hasText(com.badlogic.gdx.scenes.scene2d.Group root, String text) {
        // Label.getText gives a StringBuilder, so contentEquals compares its characters with the
        // text; an actor matches only if it is a Label with exactly this text.
        return com.ftl.game.android.GameRun.find(root, a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.Label
                && text.contentEquals(((com.badlogic.gdx.scenes.scene2d.ui.Label) a).getText())) != null;
    }

    @Test
    public void cueDepotEquipsOnlyOwnedCue() throws Exception {
        java.util.List<Throwable> handled = handledErrors();
        onGl(() -> {
            // The pane is built first so the cue states it follows are in place while the test
            // changes them.
            new CueListPane(p, "ALL", null, false); // the depot's list follows the cue states
            Cue rookie = Cue.byCode("rookie");
            // A new profile starts with Cue.DEFAULT active, and setActiveCue must leave it that
            // way for a cue that is still locked.
            assertSame(Cue.DEFAULT, p.cueStates.getActiveCue());
            give("{cue-card: {cue: rookie, amount: 1}}"); // a card, but the cue is still locked
            p.setActiveCue(rookie, null);
            assertSame(Cue.DEFAULT, p.cueStates.getActiveCue());
            give("{cue-unlock: {cue: rookie}}"); // the hall's clear reward
            // After the unlock reward the cue's data reports it as available, and only then does
            // setActiveCue switch to it.
            assertTrue(p.cueStates.getCueData(rookie).isAvailable());
            p.setActiveCue(rookie, null);
            assertSame(rookie, p.cueStates.getActiveCue());
            return null;
        });
        // Checked after onGl returns, when every exception the game handled during the calls has
        // been recorded.
        assertTrue(handled.toString(), handled.isEmpty());
    }

    @Test
    public void boughtCueShowsItsUnlockAndItsShopRowOffersUse() throws Exception {
        app.ui4.ShopScreen shop = onGl(() -> {
            app.ui4.ShopScreen cues = new app.ui4.ShopScreen(Shop.getByCode("cue"));
            AppHelper.showPanel(cues);
            // 100,000 chips are given so the first cue offered for chips can be bought.
            give("{chip: 100000}");
            return cues;
        });
        // Shop → Cues: a row that offers Buy with its price (MatchAction 0), and the Buy of its confirmation (ShopPanel2).
        Cue bought = onGl(() -> {
            // Taps the footer button of the first row whose footer shows the Buy text, and returns
            // that row's cue; it returns null if no row offers Buy.
            for (com.badlogic.gdx.scenes.scene2d.Actor row : shop.cueList.contentTable.getChildren())
                if (hasText(((app.ui.CueCard) row).footer, AppHelper.getText("SHOP_PANEL.BUY"))) {
                    com.ftl.game.android.GameRun.tap(((app.ui.CueCard) row).footer.getChildren().first());
                    return (Cue) row.getUserObject();
                }
            return null;
        });
        // Fails here when no row was for sale, before the later steps use a null cue.
        assertNotNull("no cue for sale", bought);
        idle(500);
        onGl(() -> {
            // Taps the first button of the confirmation panel, which makes the purchase.
            com.ftl.game.android.GameRun.tap(((app.ui4.ShopPanel2) com.ftl.game.android.GameRun.find(AppHelper.game.stage.getRoot(),
                    a -> a instanceof app.ui4.ShopPanel2)).getButtonsTable().getChildren().first());
            // The purchase queues the claim popup (ResultDispatcher 5), which the game's queue runs in its turn: here at once.
            for (Object queued : AppHelper.pendingQueue.toArray())
                if (queued instanceof ResultDispatcher && ((ResultDispatcher) queued).target == bought && AppHelper.pendingQueue.remove(queued))
                    ((ResultDispatcher) queued).accept((Runnable) () -> { });
            // Only the dispatcher whose target is the bought cue is taken from the queue and run;
            // other queued items stay in the queue.
            return null;
        });
        idle(500);
        // "<cue> unlocked!", touched away, refreshes the cue's row in the shop (MultiTask 27): Use instead of Buy.
        com.badlogic.gdx.scenes.scene2d.Actor popup = onGl(() -> com.ftl.game.android.GameRun.find(AppHelper.game.stage.getRoot(),
                a -> a instanceof ImageOverlay && hasText((ImageOverlay) a, bought.getDisplayName() + " unlocked!")));
        // The popup is found by its exact unlock text, built from the cue's display name.
        assertNotNull(popup);
        // Tapping the popup away is what refreshes the row, so the footer check below follows it.
        onGl(() -> { com.ftl.game.android.GameRun.tap(popup); return null; });
        idle(1000);
        // Passes only if the bought cue's row is found and its footer now shows Use.
        assertTrue(onGl(() -> {
            for (com.badlogic.gdx.scenes.scene2d.Actor row : shop.cueList.contentTable.getChildren())
                if (row.getUserObject() == bought) return hasText(((app.ui.CueCard) row).footer, AppHelper.getText("USE"));
            return false;
        }));
        // The row's Use pressed, the back key still leaves the shop (the screen keeps the keyboard focus).
        onGl(() -> {
            for (com.badlogic.gdx.scenes.scene2d.Actor row : shop.cueList.contentTable.getChildren())
                if (row.getUserObject() == bought) com.ftl.game.android.GameRun.tap(((app.ui.CueCard) row).footer.getChildren().first());
            // Sends BACK to the stage after the Use tap; keyDown's return value is only handed
            // back, not checked.
            return AppHelper.game.stage.keyDown(com.badlogic.gdx.Input.Keys.BACK);
        });
        // Waits up to 50 × 100 ms for the shop to be removed from the stage, since leaving it may
        // take a transition.
        for (int i = 0; i < 50 && onGl(() -> shop.getStage() != null); i++) idle(100);
        assertNull(onGl(() -> shop.getStage()));
    }

    @Test
    public void cueDepotShowsCuesNeverHeldAndOffersTheShopOnes() throws Exception {
        java.util.List<Throwable> handled = handledErrors();
        onGl(() -> {
            Cue master = Cue.byCode("master");
            // getCueData returns null for a cue that was never held, so the depot has to list cues
            // without state.
            assertNull(p.cueStates.getCueData(master)); // never held
            CueListPane all = new CueListPane(p, "ALL", null, false);
            int shopCues = 0;
            for (com.badlogic.gdx.scenes.scene2d.Actor card : all.contentTable.getChildren()) {
                Cue cue = (Cue) card.getUserObject();
                // A card counts only if the cue is offered in the shop and its cue data is not
                // available; such a card must have something in its footer.
                if (cue.getShopItem(p) != null && !p.cueStates.getCueData(cue).isAvailable()) { // how to get it: BUY at the least
                    assertTrue(((app.ui.CueCard) card).footer.hasChildren());
                    shopCues++;
                }
            }
            // At least one such shop cue is needed, or the footer check above proved nothing.
            assertTrue(shopCues > 0);
            p.setActiveCue(master, null); // the ChangeCue link to a cue never held
            // Choosing a cue with no cue data leaves the active cue unchanged.
            assertSame(Cue.DEFAULT, p.cueStates.getActiveCue());
            // A card counter's "Obtain card" once the card shop's stock is kept: the shops' offers.
            p.shop.fetchInventory((app.game2.Branch) Shop.getByCode("card"), null);
            // Building the panel for the never-held cue after the card shop's inventory is fetched
            // must not raise a handled error, which the check after onGl shows.
            new app.ui4.ShopPanel3(master);
            return null;
        });
        assertTrue(handled.toString(), handled.isEmpty());
    }

    @Test
    public void dailyChallengeIsMadeAndAPaidShotJudgedOnThisDevice() throws Exception {
        onGl(() -> {
            CampaignSave daily = p.dailyBonus;
            Object[] got = new Object[1];
            // The dispatcher hands the loaded challenge to the consumer, which stores it in got so
            // it can be compared with the saved shape.
            daily.loadChallenge(new ResultDispatcher(16, daily, (app.progression.ThrowingConsumer) s -> got[0] = s));
            ActionScript script = daily.progress.challengeShape;
            assertSame(script, got[0]);
            // The script needs one threshold for each challenge reward, so the two counts match.
            assertEquals(GameData.challengeRewards.size(), script.thresholds.size()); // a ring for each reward
            // A shot straight through ball 1 at full power, paid for with the challenge's cost.
            Aim aim = new Aim();
            aim.setPosition(script.firstBall.position.x, script.firstBall.position.y);
            // atan2(dy, dx) gives the angle from the first ball to the second, so the shot heads
            // straight at it.
            aim.setAngle(Math.atan2(script.secondBall.position.y - script.firstBall.position.y, script.secondBall.position.x - script.firstBall.position.x));
            aim.setPower(1.0, 3.4);
            long chip = chip();
            daily.conquerChallenge(aim, 2, null);
            // The shot costs 200 chips; the second shot below with 100 chips left must be refused,
            // leaving the balance at 100.
            assertEquals(chip - 200, chip());
            // Deducts chip() - 100 chips, so exactly 100 remain whatever the balance was before.
            p.wallet.deduct(java.util.Collections.singletonMap(Resource.chip, (int) chip() - 100), 1);
            daily.conquerChallenge(aim, 2, null); // 100 chips: refused
            assertEquals(100, chip());
            // The next day's start drops the kept challenge, so the day's own is made.
            daily.progress.checkTime -= CampaignSave.DAY;
            // Moving checkTime back a day and reloading from the profile's own JSON shows the
            // loader dropping a challenge from an earlier day.
            daily.load(daily.toJson());
            assertNull(daily.progress.challengeShape);
            return null;
        });
    }

    @Test
    public void dailyChallengeHitLendsTheCueForADayShowsItAndOffersTheNextTry() throws Exception {
        onGl(() -> { // the dialog's Play (ActionCallback2 21) opens the challenge's table
            // Clearing the counter and the queue keeps the start's popups from holding back the
            // dialogs this test waits for.
            AppHelper.activeCount = 0; // the start's popups (refine profile, ...) count as closed
            AppHelper.pendingQueue.clear();
            new app.progression.PendingRequest(AppHelper.currentScreen, p.dailyBonus, 1).call();
            return null;
        });
        // Up to 100 × 50 ms for the challenge's table to become the current screen.
        for (int i = 0; i < 100 && !onGl(() -> AppHelper.currentScreen instanceof app.progression.ResultStage); i++) idle(50);
        ChestReward prize = (ChestReward) GameData.challengeRewards.get(0);
        // The first challenge reward is expected to be a ChestReward whose first reward lends a
        // cue; that cue's lending time is checked at the end.
        Cue cue = ((app.game2.LendingReward) prize.rewards.get(0)).cue;
        onGl(() -> { // the shot has ended in the inner ring
            app.progression.ResultStage stage = (app.progression.ResultStage) AppHelper.currentScreen;
            app.dispatch.DisposableRegistry art = new app.dispatch.DisposableRegistry(); // its table's art (PoolTableView) is there
            for (String part : new String[] {".png", "-short-cushion.png", "-long-cushion.png"})
                AppHelper.loadRegionDrawable("table/" + stage.getLabel() + part, art);
            // The art is loaded and released here on the game's thread so the table can draw
            // before the result is handled.
            art.dispose();
            // Sets the stage as ready before the result is handed over, as the handler expects.
            stage.ready2 = true;
            // Hands over the shot's result, including the prize chest, as the game does when the
            // shot ends.
            new app.progression.ResultHandler(stage, 0).accept(new Object[] {0.01, 0, prize});
            return null;
        });
        // Waits until the daily challenge dialog is on the stage again, up to 100 × 50 ms.
        for (int i = 0; i < 100 && !onGl(() -> find(AppHelper.game.stage.getRoot(), app.ui4.DailyChallengeDialog.class)); i++) idle(50);
        java.util.HashMap<String, String> lent = new java.util.HashMap<>();
        // The notice is built the way the game builds it, with a duration of 86,400 seconds, so
        // the test can search for its exact text.
        lent.put("duration", AppHelper.formatDuration(86400));
        String notice = app.dispatch.TextFormat.formatMap(AppHelper.getText("CLAIM_TITLE.CUE_LENT.NOTICE"), lent);
        // LOCAL has no server: a start request's "Connection lost." can come after the queue was cleared above and
        // stands in front of the popup until its OK is pressed.
        for (int i = 0; i < 100 && !onGl(() -> hasText(AppHelper.game.stage.getRoot(), notice)); i++) {
            onGl(() -> {
                com.badlogic.gdx.scenes.scene2d.Group alert = (com.badlogic.gdx.scenes.scene2d.Group) findActor(AppHelper.game.stage.getRoot(), app.game.AlertDialog.class);
                // Taps the first TextButton of any open alert so it stops covering the notice;
                // when no alert is open nothing happens.
                if (alert != null) com.ftl.game.android.GameRun.tap(com.ftl.game.android.GameRun.find(alert, a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.TextButton));
                return null;
            });
            idle(50);
        }
        assertTrue(onGl(() -> hasText(AppHelper.game.stage.getRoot(), notice)));
        assertTrue(onGl(() -> find(AppHelper.game.stage.getRoot(), app.ui4.DailyChallengeDialog.class)));
        // Read on the test thread after the game has applied the lending; the remaining time is in
        // milliseconds.
        long left = p.cueStates.getCueData(cue).lendingExpireTime - AppHelper.getServerTime();
        // 86,400,000 ms is a day; the lower bound leaves 100 s for the time the test took since
        // the lending.
        assertTrue(String.valueOf(left), left > 86_300_000L && left <= 86_400_000L); // a day
    }

    @Test
    public void cueLevelUpSpendsCardsAndChipsOrRefuses() throws Exception {
        onGl(() -> {
            Cue newbie = Cue.byCode("newbie"); // common: level 0→1 costs 100 chips + 2 cards, 1→2 160 + 3
            CueData data = p.cueStates.getCueData(newbie);
            give("{cue-card: {cue: newbie, amount: 1}}");
            long chip = chip();
            // With one card, the upgrade needing two cards is refused: the level stays 0 and no
            // chips are taken.
            p.setCueSlot(newbie, (byte) 1); // one card short
            assertEquals(0, data.level);
            assertEquals(chip, chip());
            give("{cue-card: {cue: newbie, amount: 1}}");
            p.setCueSlot(newbie, (byte) 1);
            assertEquals(1, data.level);
            // The second attempt uses both cards and 100 chips, leaving level 1 with no cards.
            assertEquals(chip - 100, chip());
            assertEquals(0, data.numberOfCard);
            // Enough cards, too few chips.
            give("{cue-card: {cue: newbie, amount: 3}}");
            // Deducts chip() - 100, leaving 100 chips, below the 160 the 1→2 upgrade costs while
            // the three cards would be enough.
            p.wallet.deduct(java.util.Collections.singletonMap(Resource.chip, (int) chip() - 100), 1);
            p.setCueSlot(newbie, (byte) 2);
            assertEquals(1, data.level);
            // A refused upgrade keeps the cards as well as the chips.
            assertEquals(3, data.numberOfCard);
            assertEquals(100, chip());
            return null;
        });
    }

    @Test
    public void ratingTheAppPaysItsRewardOnce() throws Exception {
        onGl(() -> {
            long cash = cash();
            Object[] got = new Object[2];
            // The first claim passes a result and pays 10 cash; the second passes none and pays
            // nothing.
            p.claimRateAppReward(r -> got[0] = r); // as the rate dialog's Rate does (ActionRunnable 23)
            assertNotNull(got[0]);
            assertEquals(cash + 10, cash());
            p.claimRateAppReward(r -> got[1] = r);
            assertNull(got[1]);
            assertEquals(cash + 10, cash());
            RateDialog dialog = new RateDialog(); // shown, put away, shown again: its logo is held again
            AppHelper.game.stage.addActor(dialog);
            // Counts the logo region's leases while the dialog is on the stage.
            int held = logoLeases(dialog);
            dialog.remove();
            AppHelper.game.stage.addActor(dialog);
            // Removing and adding the dialog again must give the same count, so its logo is held
            // once more after being let go.
            assertEquals(held, logoLeases(dialog));
            dialog.remove();
            return null;
        });
    }

    static int logoLeases(RateDialog dialog) {
        return ((CachedRegion) ((TextureRegionDrawable) dialog.artwork.getDrawable()).getRegion()).leaseCount;
    }

    @Test
    public void attendanceClaimsEachOpenDayOnce() throws Exception {
        onGl(() -> {
            CampaignSave bonus = p.dailyBonus;
            AttendancePage page = new AttendancePage(bonus);
            // Building the day buttons first matters because the dispatcher below refreshes this
            // page when a claim is shown.
            page.rebuild(true); // its day buttons, as shown
            ResultDispatcher shown = new ResultDispatcher(28, page, (app.progression.ThrowingRunnable) () -> { });
            assertTrue(bonus.isBonusClaimable(1));
            assertFalse(bonus.isBonusClaimable(2)); // opens tomorrow
            long chip = chip();
            // The first claim pays the 100 chips of day 1, which is open; day 2 opens only a day
            // later.
            p.claimBonusStages(null, shown);
            assertEquals(chip + 100, chip());
            p.claimBonusStages(1, shown);
            p.claimBonusStages(null, shown);
            // Both further calls, one naming day 1 and one without a day, leave the balance at
            // +100, so day 1 is paid once.
            assertEquals(chip + 100, chip());
            // Moving startTime back one DAY makes day 2 open, and its claim adds 200, bringing the
            // total to +300 with nothing left pending.
            bonus.startTime -= CampaignSave.DAY; // a day later
            p.claimBonusStages(null, shown);
            assertEquals(chip + 300, chip());
            assertFalse(bonus.hasPendingBonus());
            return null;
        });
    }

    @Test
    public void achievementClaimsReachedMilestoneOnce() throws Exception {
        onGl(() -> {
            AchievementGroup group = AchievementGroup.getByCode("collection");
            // The panel is built from the achievement atlas so the dispatcher has a panel to
            // refresh after a claim.
            ResultDispatcher shown = new ResultDispatcher(25, new RewardSummaryPanel(new com.badlogic.gdx.graphics.g2d.TextureAtlas(Gdx.files.internal("skin/achievement.atlas")), group), (app.progression.ThrowingRunnable) () -> { });
            long cash = cash();
            p.claimAchievements(group, "earn-chip", shown); // 0 chips earned: nothing to claim
            assertEquals(cash, cash());
            give("{chip: 1500}"); // earn-chip milestone 1000 → 5 cash
            // 1,500 chips earned pass the 1,000 milestone, paying 5 cash; the repeated claim after
            // it adds nothing.
            p.claimAchievements(group, "earn-chip", shown);
            assertEquals(cash + 5, cash());
            p.claimAchievements(group, "earn-chip", shown);
            assertEquals(cash + 5, cash());
            return null;
        });
    }

    @Test
    public void missionProgressesAndClaimsOnce() throws Exception {
        onGl(() -> {
            Schedule daily = Schedule.getByCode("daily");
            MissionBatch[] batch = new MissionBatch[1];
            // The inventory is handed to the callback, which keeps the daily batch for the search
            // below.
            p.missionState.loadInventory(daily, b -> batch[0] = (MissionBatch) b);
            StatisticGoal spend = null;
            for (Object o : batch[0].missions) {
                // Picks the mission whose statistic code is spend-chip; if more than one matches,
                // the last is kept.
                if (((StatisticGoal) o).statistics.code.equals("spend-chip")) spend = (StatisticGoal) o;
            }
            assertNotNull(spend);
            assertFalse(spend.isGoalReached(p));
            long cash = cash();
            Object[] got = new Object[1];
            // A claim before the goal is reached must leave the cash unchanged.
            p.claimMissions(daily, spend.statistics, r -> got[0] = r);
            assertEquals(cash, cash());
            // Spend the goal's chips in the perk shop (400 chips each).
            give("{chip: 2000}");
            ShopItem watch = ((StageGroup) Shop.getByCode("perk")).items.get("stopWatch");
            // (goal + 399) / 400 rounds up to whole stopwatches: for example, a 1,000 chip goal
            // needs 1,399 / 400 = 3 units, 1,200 chips.
            p.shop.purchase(watch, (int) (spend.goal + 399) / 400, null);
            assertTrue(spend.isGoalReached(p));
            p.claimMissions(daily, spend.statistics, r -> got[0] = r);
            // The claim marks the goal as claimed and pays cash, and a third claim adds nothing.
            assertTrue(spend.claimed);
            assertTrue(cash() > cash);
            long after = cash();
            p.claimMissions(daily, spend.statistics, r -> got[0] = r);
            assertEquals(after, cash());
            return null;
        });
    }

    @Test
    public void lootBoxWaitsInBuildQueueUntilSpedUpOrDone() throws Exception {
        onGl(() -> {
            give("{loot-box: {reward: {chip: 1500}}}"); // common: opens in 900 s
            // The first loot box goes into slot 0.
            LootBoxReward box = p.buildQueue.getLootBox((byte) 0);
            assertNotNull(box);
            // collectBuild before the box is ready must leave the same box in slot 0.
            p.collectBuild((byte) 0, null); // not ready yet
            assertSame(box, p.buildQueue.getLootBox((byte) 0));
            // Opening the slot's window as its button would shows the window on the stage, where
            // the second block finds it.
            new app.ui.ChestRewardTask(p, (byte) 0, box).call(); // its slot's button opens its window
            // The window asks 2 cash for the 900 s left, its countdown left-aligned on a 32 px row.
            app.ui4.LootBoxWindow window = new app.ui4.LootBoxWindow(p, (byte) 0, "LOOT_BOX");
            window.rebuild(true);
            Object cashCost = null;
            for (Object button : window.speedUpActors) {
                Object[] cost = (Object[]) ((com.badlogic.gdx.scenes.scene2d.Actor) button).getUserObject();
                // Each speed-up button holds an array as its user object: the resource in the
                // first entry and the cost in the third.
                if (cost[0] == Resource.cash) cashCost = cost[2];
            }
            // 900 s left at one cash per 600 s started: 900 / 600 = 1.5, rounded up to 2.
            assertEquals(2, cashCost);
            app.ui.CountdownLabel countdown = (app.ui.CountdownLabel) findActor(window, app.ui.CountdownLabel.class);
            // The countdown label must be 32 high, the height of its row.
            assertEquals(32, countdown.getHeight(), 0);
            return null;
        });
        idle(1000);
        onGl(() -> {
            ((app.ui4.LootBoxWindow) findActor(AppHelper.game.stage.getRoot(), app.ui4.LootBoxWindow.class)).fadeOut();
            LootBoxReward box = p.buildQueue.getLootBox((byte) 0);
            long chip = chip();
            // Speed-up costs one cash per 600 s started: 2 cash; refused with 1.
            p.wallet.deduct(java.util.Collections.singletonMap(Resource.cash, (int) cash() - 1), 1);
            Object[] got = new Object[1];
            p.speedUpConstruction((byte) 0, Resource.cash, r -> got[0] = r);
            // The callback receives the cash spent: 0 for the refused speed-up, 2 once a second
            // cash is given.
            assertEquals(0, got[0]);
            assertEquals(1, cash());
            give("{cash: 1}");
            p.speedUpConstruction((byte) 0, Resource.cash, r -> got[0] = r);
            assertEquals(2, got[0]);
            assertEquals(0, cash());
            // Once sped up, the box is collected at once: slot 0 empties and its 1,500 chips are
            // paid.
            p.collectBuild((byte) 0, null);
            assertNull(p.buildQueue.getLootBox((byte) 0));
            assertEquals(chip + 1500, chip());
            return null;
        });
    }

    @Test
    public void lootBoxWonWithEverySlotTakenWaitsAndTakesTheFreedSlot() throws Exception {
        LootBoxReward waiting = onGl(() -> {
            AppHelper.activeCount = 0; // the start's popups count as closed: the dialog comes in the queue's turn
            AppHelper.pendingQueue.clear();
            // Five boxes are given; the slot request below with -1 returns the box that found no
            // free slot and waits.
            for (int i = 0; i < 5; i++) give("{loot-box: {reward: {chip: 1500}}}");
            return p.buildQueue.getLootBox((byte) -1);
        });
        assertNotNull(waiting);
        // The queue runs when the home screen's transition has ended (AppHelper.pauseTransitions).
        for (int i = 0; i < 100 && !onGl(() -> find(AppHelper.game.stage.getRoot(), app.ui4.LootBoxDecisionDialog.class)); i++) idle(100);
        // The waiting box's dialog must appear once the queue runs.
        assertTrue(onGl(() -> find(AppHelper.game.stage.getRoot(), app.ui4.LootBoxDecisionDialog.class)));
        onGl(() -> {
            // Freeing slot 2 moves the waiting box into it and empties the pending list.
            p.removeBuildItem((byte) 2, null);
            assertSame(waiting, p.buildQueue.getLootBox((byte) 2));
            assertTrue(p.buildQueue.pending.isEmpty());
            return null;
        });
        idle(1000);
        // With nothing left waiting, the decision dialog must close within the second.
        assertFalse(onGl(() -> find(AppHelper.game.stage.getRoot(), app.ui4.LootBoxDecisionDialog.class)));
    }

    @Test
    public void trophyRoadClaimsReachedRewardOnce() throws Exception {
        onGl(() -> {
            // The first trophy milestone sits at 50 trophies.
            assertEquals(50, MilestoneReward.thresholds.get(0).threshold); // 300 chips
            long chip = chip();
            give("{trophy: 60}");
            // 60 trophies pass the first milestone, so its 300 chips are paid as the trophies
            // arrive and the reward index moves to 1.
            assertEquals(chip + 300, chip());
            assertEquals(1, p.profile.data.trophyReward);
            try {
                // A claim below the next milestone must throw this message and pay nothing.
                p.claimTrophyReward(r -> { }); // next needs 100 trophies
                fail();
            } catch (Exception expected) {
                assertEquals("TrophyReward not available", expected.getMessage());
            }
            assertEquals(chip + 300, chip());
            return null;
        });
    }

    @Test
    public void campaignResultKeepsBestStarsAndUnlocksNextStage() throws Exception {
        onGl(() -> {
            Campaign c1 = Campaign.getByCode("1");
            CampaignState state = p.getCampaignState(c1);
            CampaignStage s1 = (CampaignStage) c1.unlockRules.get("1-1"), s2 = (CampaignStage) c1.unlockRules.get("1-2");
            assertFalse(state.unlockedStages.contains(s2));
            long chip = chip();
            // A first clear with 2 stars; cancelPendingReward with false pays the pending reward
            // as is.
            p.collectTierRewards(s1, (byte) 2, new ResultConsumer(state, s1, (byte) 2, r -> { }), null);
            p.cancelPendingReward(s1, false); // first time: 150 + stage reward 60
            // 150 for the first clear plus 60 stage reward is 210, and the next stage unlocks.
            assertEquals(chip + 210, chip());
            assertEquals(2, (byte) state.getStars(s1));
            assertTrue(state.unlockedStages.contains(s2));
            p.collectTierRewards(s1, (byte) 1, new ResultConsumer(state, s1, (byte) 1, r -> { }), null);
            p.cancelPendingReward(s1, true); // replay: stage reward only, doubled
            // A 1-star replay pays only the stage reward, doubled: 60 × 2 = 120, for 330 in all;
            // the stored stars stay at the best, 2.
            assertEquals(chip + 330, chip());
            assertEquals(2, (byte) state.getStars(s1));
            // The 4-star chest claimed while the practice map's star bar listens for the claim.
            new app.ui4.ChestProgressBar().setChestData(state);
            // The 4-star chest pays 300 more, for 630.
            p.sendRequest(c1, 4, false, new ResultDispatcher(26, new app.ui4.MilestoneDialog(state, 4), p));
            assertEquals(chip + 630, chip());
            // A locked stage gives nothing.
            CampaignStage s3 = (CampaignStage) c1.unlockRules.get("1-3");
            // A stage that is still locked leaves nothing pending.
            p.collectTierRewards(s3, (byte) 3, null, null);
            assertTrue(p.pendingReward.isEmpty());
            return null;
        });
    }

    @Test
    public void aStarChestClaimedMidPulseStandsAtItsSize() throws Exception {
        onGl(() -> {
            Campaign c1 = Campaign.getByCode("1");
            CampaignState state = p.getCampaignState(c1);
            // Two stages at 2 stars each give the 4 stars the chest needs.
            for (String code : new String[] {"1-1", "1-2"}) { // 2 stars each reach the 4-star chest
                CampaignStage stage = (CampaignStage) c1.unlockRules.get(code);
                p.collectTierRewards(stage, (byte) 2, new ResultConsumer(state, stage, (byte) 2, r -> { }), null);
                p.cancelPendingReward(stage, false);
            }
            app.ui4.ChestProgressBar bar = new app.ui4.ChestProgressBar();
            bar.setChestData(state);
            com.badlogic.gdx.scenes.scene2d.Actor chest = (com.badlogic.gdx.scenes.scene2d.Actor) bar.chestButtons.get(4);
            // A quarter second of the bar's actions makes the claimable chest pulse above scale 1.
            bar.act(0.25f);
            assertTrue(chest.getScaleX() > 1); // it pulses
            p.sendRequest(c1, 4, false, new ResultDispatcher(26, new app.ui4.MilestoneDialog(state, 4), p));
            // Once claimed, the chest must stand at scale 1 at once, not wherever the pulse left
            // it.
            assertEquals(1, chest.getScaleX(), 0);
            return null;
        });
    }

    @Test
    public void finishingACampaignsLastStageCountsOnceForItsAchievement() throws Exception {
        onGl(() -> {
            Campaign c1 = Campaign.getByCode("1");
            CampaignState state = p.getCampaignState(c1);
            app.game2.Achievement finished = null;
            for (Object o : AchievementGroup.getByCode("campaign").achievements)
                if (((app.game2.Achievement) o).code.equals("campaign-finished")) finished = (app.game2.Achievement) o;
            java.util.List<Object> heard = new java.util.ArrayList<>();
            // The listener records each value sent for the achievement's statistic.
            p.addListener(finished.statistic, (session, key, event, value, extra) -> heard.add(value));
            // The Beginner campaign's stages 1-1 to 1-4, each cleared in turn; the last one finishes it, a replay does not again.
            for (String code : new String[] {"1-1", "1-2", "1-3", "1-4", "1-4"}) {
                // Clearing the four stages with 3 stars each sends one value, 1, when the last
                // stage finishes the campaign; the replay of 1-4 sends nothing more.
                CampaignStage stage = (CampaignStage) c1.unlockRules.get(code);
                p.collectTierRewards(stage, (byte) 3, new ResultConsumer(state, stage, (byte) 3, r -> { }), null);
                p.cancelPendingReward(stage, false);
            }
            assertEquals(java.util.List.of(1L), heard);
            long cash = cash();
            p.claimAchievements(AchievementGroup.getByCode("campaign"), "campaign-finished", new ResultDispatcher(25, new RewardSummaryPanel(
                    new com.badlogic.gdx.graphics.g2d.TextureAtlas(Gdx.files.internal("skin/achievement.atlas")), AchievementGroup.getByCode("campaign")), (app.progression.ThrowingRunnable) () -> { }));
            // The finished campaign's achievement pays 20 cash.
            assertEquals(cash + 20, cash()); // "Finish 1 campaigns"
            return null;
        });
    }

    @Test
    public void towerWinPaysAndUnlocksNextFloorOnlyFromTheTop() throws Exception {
        onGl(() -> {
            try {
                // Floor 1 cannot be chosen before floor 0 is won, so selectFloor throws.
                p.selectFloor("nineBall", (byte) 1, null);
                fail();
            } catch (IllegalArgumentException expected) {
            }
            long chip = chip();
            FloorController floor0 = new FloorController(new TowerScreen(null), "nineBall", (byte) 0);
            // A win on floor 0 with the value 2, then paid by cancelFloorReward with false: 300
            // chips.
            FloorController.playFloor(floor0, new NineBallRule(null, null), (byte) 2);
            p.cancelFloorReward("nineBall", (byte) 0, false);
            assertEquals(chip + 300, chip());
            // Only the nine-ball tower advances to 1; eight-ball stays at 0.
            assertEquals(1, p.towerProgress.getRuleValue("nineBall"));
            assertEquals(0, p.towerProgress.getRuleValue("eightBall"));
            p.selectFloor("nineBall", (byte) 1, null);
            // Replaying a lower floor neither pays nor advances.
            FloorController.playFloor(floor0, new NineBallRule(null, null), (byte) 3);
            // Replaying floor 0 leaves no pending reward and does not move the tower value.
            assertNull(p.pendingFloorReward);
            assertEquals(1, p.towerProgress.getRuleValue("nineBall"));
            return null;
        });
    }

    @Test
    public void newProfileReadsBackWhatThePreviousSaved() throws Exception {
        Object[] saved = onGl(() -> {
            // Each change here goes through the game's own calls, so it is saved as the game would
            // save it.
            p.shop.purchase(((StageGroup) Shop.getByCode("chip")).items.get("chip-1"), 2, null);
            Campaign c1 = Campaign.getByCode("1");
            CampaignStage s1 = (CampaignStage) c1.unlockRules.get("1-1");
            p.collectTierRewards(s1, (byte) 3, new ResultConsumer(p.getCampaignState(c1), s1, (byte) 3, r -> { }), null);
            p.setName("Tester");
            give("{cue-card: {cue: newbie, amount: 2}}");
            p.setCueSlot(Cue.DEFAULT, (byte) 1);
            // The balances are read inside the same call, after the last change, for comparison
            // once the profile is reloaded.
            return new Object[] {chip(), cash()};
        });
        // A second is longer than the 0.5 s save delay, so the wallet file must exist afterwards.
        idle(1000);
        assertTrue(new File("user/default/wallet.json").exists());
        PlayerProfile old = p;
        // The new profile is read from the files just saved and must be a different object from
        // the old one.
        p = loadLocal(old);
        assertNotSame(old, p);
        onGl(() -> {
            assertEquals(saved[0], chip());
            assertEquals(saved[1], cash());
            assertEquals(2, p.shop.getPurchaseCount(((StageGroup) Shop.getByCode("chip")).items.get("chip-1")));
            Campaign c1 = Campaign.getByCode("1");
            CampaignState state = p.getCampaignState(c1);
            assertEquals(3, (byte) state.getStars((CampaignStage) c1.unlockRules.get("1-1")));
            assertTrue(state.unlockedStages.contains(c1.unlockRules.get("1-2")));
            assertEquals("Tester", p.getName());
            // The DEFAULT cue's level 1 shows that the cue states were saved and read back.
            assertEquals(1, p.cueStates.getCueData(Cue.DEFAULT).level);
            return null;
        });
    }
}
