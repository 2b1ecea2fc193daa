/*
 * Drives one Robolectric-started AndroidLauncher through the paths where the game hands work to
 * Android or an SDK and gets an answer back: deep links, the image picker and camera, a rewarded
 * video, the billing purchase flow, analytics logging and tapped notifications. The static
 * launcher is built once, by the first test's setup, and is shared by every test until closeGame
 * clears it. Each test starts with all dialogs and panels closed. Game state is only read or
 * changed inside onGl. Results that arrive later are polled with waitFor. NAME_ASCENDING runs
 * aPhotoFrom… before aWatchedRewardedAd…, which enters a challenge play.
 */
package app.game;

import static app.game.PlayerProfileTest.idle;
import static app.game.PlayerProfileTest.onGl;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.ftl.game.android.AndroidLauncher;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.replay.DispatchTask2;
import app.ui4.AchievementPage;
import app.ui4.AttendancePage;
import app.ui4.ChangeNameDialog;
import app.ui4.ChangePhotoDialog;
import app.ui4.CueDepotPage;
import app.ui4.InventoryDialog;
import app.ui4.PracticeScreen;
import app.ui4.ProfileScreen;
import app.ui4.ShopScreen;
import app.ui4.TowerScreen;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs that run to an SDK's stand-in or to Android (Robolectric) and back into the game, on
 * the LOCAL storage of one running game.
 */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // the photo first: after a challenge play Robolectric records no picker
public class SdkJobsTest {
    /**
     * Null until the first setup builds it; reset to null after the class so a later run builds a
     * fresh activity.
     */
    static AndroidLauncher launcher;
    /**
     * Re-read from the game's player before every test, and replaced by loadLocal's result when a
     * test reloads the profile.
     */
    PlayerProfile p;

    @Before
    public void localProfile() throws Exception {
        // Only the first test starts the game; later tests reuse the running activity and its
        // local profile.
        if (launcher == null) {
            launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
            // PlayerProfileTest keeps the same launcher in its own static field, and its closeGame
            // is called after the class.
            PlayerProfileTest.launcher = launcher;
            while (AppHelper.game == null) idle(50);
            // The player is fetched on the GL thread, then loaded from local storage once for the
            // whole class.
            PlayerProfileTest.loadLocal(onGl(() -> ((GameApp) AppHelper.game).player));
        }
        // Clears whatever an earlier test left open, so every test starts from the same screen
        // state.
        closeDialogs();
        p = (PlayerProfile) onGl(() -> ((GameApp) AppHelper.game).player);
    }

    @AfterClass
    public static void closeGame() throws Exception {
        // The game is closed before its prefs files are deleted.
        PlayerProfileTest.closeGame();
        launcher = null;
        // leaves no settings behind (closing the first-run dialog marked it shown for later starts)
        for (java.io.File saved : new java.io.File("prefs").listFiles()) saved.delete();
    }

    /** Closes what is open: dialogs one by one, then panels. */
    static void closeDialogs() throws Exception {
        // Each pass closes one dialog, or all panels when no dialog is open, so nested dialogs
        // close one per poll until none remains.
        waitFor(() -> {
            if (AppHelper.getTopDialog() == null) AppHelper.closeAllPanels(null);
            else AppHelper.closeTopDialog();
            return AppHelper.getTopDialog() == null;
        });
    }

    /**
     * Polls the condition on the GL thread up to 300 times, with idle(50) between checks, and
     * fails with the current screen and top dialog so a timeout shows where the game stopped.
     */
    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (onGl(condition::getAsBoolean)) return;
            idle(50);
        }
        throw new AssertionError("timed out on " + onGl(() -> AppHelper.currentScreen + " " + AppHelper.getTopDialog()));
    }

    static Actor find(Actor root, Class<?> type) {
        // Returns the first actor under root that is an instance of type, or null; shows relies on
        // that null.
        return com.ftl.game.android.GameRun.find(root, type::isInstance);
    }

    static boolean labelWith(Actor root, String text) {
        // Matches on a substring of any Label's text, so a name inside a longer message still
        // counts.
        return com.ftl.game.android.GameRun.find(root, a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.Label && ((com.badlogic.gdx.scenes.scene2d.ui.Label) a).getText().toString().contains(text)) != null;
    }

    static boolean shows(Class<?> type) {
        // A target counts either as the current screen or as any actor on the stage, which covers
        // full screens and dialogs or pages alike.
        return type.isInstance(AppHelper.currentScreen) || find(AppHelper.game.stage.getRoot(), type) != null;
    }

    /** Follows the link as the game does and waits for its screen or dialog. */
    void follow(String link, Class<?> target) throws Exception {
        // The link is handled on the GL thread, as the game itself handles it.
        onGl(() -> { AppHelper.handleDeepLink(link); return null; });
        waitFor(() -> shows(target));
        // Closing afterwards keeps one link's dialog from hiding the next link's target.
        closeDialogs();
    }

    @Test
    public void deepLinksReachTheirScreensAndWebPagesOpenOutside() throws Exception {
        follow("vh://OpenCampaign", PracticeScreen.class);
        follow("vh://OpenTower", TowerScreen.class);
        follow("vh://ShowShop", ShopScreen.class);
        follow("vh://OpenInventory", InventoryDialog.class);
        follow("vh://ShowAchievement", AchievementPage.class);
        follow("vh://ManageCue", CueDepotPage.class);
        follow("vh://OpenDailyBonus", AttendancePage.class);
        follow("vh://OpenPlayerProfile", ProfileScreen.class);
        follow("vh://ChangeName", ChangeNameDialog.class);
        // ChangeRule is checked right after the call without waiting, so the rule name must be set
        // while the link is handled.
        onGl(() -> { AppHelper.handleDeepLink("vh://ChangeRule/nineBall"); return null; });
        assertEquals("nineBall", onGl(() -> AppHelper.game.ruleName));

        // A web page in the launcher's web view dialog, on Android's UI thread.
        onGl(() -> { AppHelper.handleDeepLink("vh://openWebView/https://example.com/news?a=1,b=2"); return null; });
        // The web view dialog is created on Android's UI thread, so this polls up to 100 times for
        // it to appear.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) idle(50);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The whole text after the openWebView/ prefix, query and commas included, must reach the
        // web view unchanged.
        assertEquals("https://example.com/news?a=1,b=2", shadowOf(firstWebView(dialog)).getLastLoadedUrl());
        dialog.dismiss();

        // Any other address goes to the system's browser through libGDX.
        List<String> opened = new ArrayList<>();
        Net net = Gdx.net;
        // A proxy records openURI addresses; every call returns the boolean result, which is true
        // from List.add only for openURI.
        Gdx.net = (Net) java.lang.reflect.Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
                (proxy, method, args) -> method.getName().equals("openURI") && opened.add((String) args[0]));
        try {
            onGl(() -> { AppHelper.handleDeepLink("https://example.com/help"); return null; });
        } finally {
            // The real Net comes back in finally, so later tests use it even if the link throws.
            Gdx.net = net;
        }
        assertEquals(List.of("https://example.com/help"), opened);
    }

    static android.webkit.WebView firstWebView(android.app.Dialog dialog) {
        // The web view is taken to be the first child of the dialog's content view.
        return (android.webkit.WebView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aPhotoFromTheDeviceBecomesTheProfilePhoto() throws Exception {
        onGl(() -> { AppHelper.handleDeepLink("vh://ChangePhoto"); return null; });
        waitFor(() -> shows(ChangePhotoDialog.class));
        ChangePhotoDialog dialog = onGl(() -> (ChangePhotoDialog) find(AppHelper.game.stage.getRoot(), ChangePhotoDialog.class));
        app.game3.GameController me = dialog.profile;
        // JsonReader accepts the unquoted key of {cash: 1000}; the chest is materialized on the
        // dialog's own profile with factor 1.0.
        onGl(() -> { new app.game2.ChestReward(null, new com.badlogic.gdx.utils.JsonReader().parse("{cash: 1000}")).materialize(me, 1.0F); return null; });
        // "From device": the picker asks Android for an image.
        ads.ImagePicker picker = ((ads.GameApplication) AppHelper.game).secondaryImagePicker;
        onGl(() -> { new DispatchTask2(22, dialog, picker).call(); return null; });
        ShadowActivity.IntentForResult asked = asked();
        assertEquals(Intent.ACTION_CHOOSER, asked.intent.getAction());
        assertEquals("image/*", ((Intent) asked.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // The gallery answers with the content Uri of a 300x200 PNG.
        byte[] png = onGl(() -> {
            Pixmap image = new Pixmap(300, 200, Pixmap.Format.RGBA8888);
            image.setColor(0.2F, 0.6F, 0.9F, 1F);
            image.fill();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            PixmapIO.PNG writer = new PixmapIO.PNG();
            writer.write(out, image);
            image.dispose();
            return out.toByteArray();
        });
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        // The supplier makes a new stream on every call, so each read of the Uri starts from the
        // first byte.
        shadowOf(launcher.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        // The result is matched to the request that asked() returned, so the picker's callback is
        // the one that runs.
        shadowOf(launcher).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> dialog.avatarBytes != null);
        byte[] photo = dialog.avatarBytes; // the thumbnail of the picked image, made from its scaled JPEG
        // A 300x200 image gives a 128-pixel-wide avatar.
        assertEquals(128, (int) onGl(() -> { Pixmap thumb = new Pixmap(photo, 0, photo.length); thumb.dispose(); return thumb.getWidth(); }));

        // "From camera": the camera answers with its picture as a bitmap in the result's "data".
        onGl(() -> { new app.replay.ActionCallback(dialog, picker, "", 12).call(); return null; });
        // Read from the shadow, like the gallery request, so this request must be newer than the
        // gallery one.
        ShadowActivity.IntentForResult camera = asked();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(launcher).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888)));
        // A reference comparison: any new array assigned after the camera result ends the wait.
        waitFor(() -> dialog.avatarBytes != photo);
        byte[] shot = dialog.avatarBytes;

        // UPDATE saves it on this device as the profile's photo.
        onGl(() -> { new app.ui4.SelectionAction(dialog, 1).call(); return null; });
        assertEquals("local://avatar.png", onGl(() -> me.getPhotoId()));
        // The saved file holds exactly the bytes from the camera result, not the gallery
        // thumbnail.
        assertArrayEquals(shot, onGl(() -> Gdx.files.local("avatar.png").readBytes()));
    }

    /** The picker the game asked Android to start, with its request. */
    static ShadowActivity.IntentForResult asked() {
        ShadowActivity.IntentForResult asked = null;
        // Up to 100 tries with idle(20) between them; returns null if the game started no activity
        // for a result.
        for (int i = 0; i < 100 && asked == null; i++, idle(20)) asked = shadowOf(launcher).getNextStartedActivityForResult();
        return asked;
    }

    @Test
    public void aWatchedRewardedAdGivesTheDailyChallengesFreePlay() throws Exception {
        ads.RewardedVideoController video = onGl(() -> (ads.RewardedVideoController) ((ads.GameApplication) AppHelper.game).adManager.rewardedVideo);
        // The video must be loaded before the dialog opens, so the dialog can offer the play
        // without a price.
        waitFor(video::isLoaded);
        // Cash before the play; the same balance afterwards shows the try cost no cash.
        long cash = onGl(() -> p.wallet.getBalance(app.game2.Resource.cash));
        onGl(() -> { new app.progression.StageStartAction(p.dailyBonus, 1).call(); return null; });
        waitFor(() -> shows(app.ui4.DailyChallengeDialog.class));
        onGl(() -> { // the green PLAY without a price: a video for the try
            app.ui4.DailyChallengeDialog dialog = (app.ui4.DailyChallengeDialog) find(AppHelper.game.stage.getRoot(), app.ui4.DailyChallengeDialog.class);
            // The first child of the dialog's buttons table is the PLAY button tapped here.
            com.ftl.game.android.GameRun.tap(dialog.getButtonsTable().getChildren().first());
            return null;
        });
        waitFor(() -> AppHelper.currentScreen instanceof app.replay.ChallengePlayScreen);
        assertEquals(cash, (long) onGl(() -> p.wallet.getBalance(app.game2.Resource.cash)));
    }

    /** The billing stand-in as a test sets it to paid: each purchase of a listed product is paid. */
    static final class PaidBilling extends com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling {
        PaidBilling(Activity activity) {
            super(activity);
        }

        @Override
        protected com.badlogic.gdx.pay.Transaction completePurchase(String identifier) {
            com.badlogic.gdx.pay.Transaction paid = new com.badlogic.gdx.pay.Transaction();
            paid.setIdentifier(identifier);
            paid.setOrderId("order-" + identifier);
            paid.setRequestId("request-" + identifier);
            paid.setTransactionData("{\"productId\": \"" + identifier + "\"}"); // the purchase record Google Play hands back
            return paid;
        }
    }

    /** The product ids of the GGPlayListProduct reply go to the store; its listings build the money shop. */
    app.game2.ShopItem listProducts() throws Exception {
        onGl(() -> {
            GameApp game = (GameApp) AppHelper.game;
            // The JSON array of product ids is handed to StoreInstaller, whose callback wraps a
            // LOCAL ConnectTask for the current profile.
            new ads.StoreInstaller(new app.replay.ActionCallback(game, ((ads.GameApplication) game).purchaseStore,
                    new ConnectTask(game, p, "LOCAL", null, null), 4), null).accept(new com.badlogic.gdx.utils.JsonReader().parse("[chips_99]"));
            return null;
        });
        // A non-empty product list is the only sign polled.
        waitFor(() -> !ads.PurchaseStore.products.isEmpty()); // the store installed, the money shop built
        return onGl(() -> app.game2.Shop.getByCode("money").getItem(p, "chips_99"));
    }

    @Test
    public void theMoneyShopSellsTheStoresProductsAndCreditsOnlyAPaidPurchase() throws Exception {
        onGl(() -> { // no purchase of an earlier start waits
            // Clearing and flushing both preference files ensures no purchase saved by an earlier
            // run is replayed and counted.
            for (String saved : new String[] {"iap.awaitingTransaction", "iap.pendingTransactions"}) { Gdx.app.getPreferences(saved).clear(); Gdx.app.getPreferences(saved).flush(); }
            return null;
        });
        app.game2.ShopItem item = listProducts();
        // The listed chips_99 item costs 99 of the money resource, with a USD price in the first
        // store listing.
        assertEquals(99, (int) (Integer) item.cost.get(app.game2.Resource.money));
        assertEquals("USD", ((app.store.ItemEntry) ads.PurchaseStore.products.getFirst()).currency);

        // The stand-in answers unpaid: the purchase is cancelled and nothing is credited.
        int bought = onGl(() -> p.shop.getPurchaseCount(item));
        onGl(() -> { p.shop.startPurchase(item, 1, null); return null; });
        // A cancelled purchase gives no event to wait for, so a fixed idle comes before checking
        // that the count is unchanged.
        idle(500);
        assertEquals(bought, (int) onGl(() -> p.shop.getPurchaseCount(item)));

        onGl(() -> { ((ads.GameApplication) AppHelper.game).purchaseManager = new PaidBilling(launcher); return null; });
        // Listed again after the swap, and the purchase uses the item from this new listing.
        app.game2.ShopItem paidItem = listProducts();
        onGl(() -> { p.shop.startPurchase(paidItem, 1, null); return null; });
        // Exactly one more purchase of the item must be counted.
        waitFor(() -> p.shop.getPurchaseCount(paidItem) == bought + 1);
    }

    @Test
    public void theScreensVisitedAreLoggedToAnalytics() throws Exception {
        // Cleared first so only this test's log lines are checked.
        org.robolectric.shadows.ShadowLog.clear();
        follow("vh://OpenTower", TowerScreen.class);
        follow("vh://OpenCampaign", PracticeScreen.class); // leaving the tower logs the stay there
        String logged = org.robolectric.shadows.ShadowLog.getLogsForTag("FA").toString();
        // The collected log text is the failure message, so a failed match shows what was logged.
        assertTrue(logged, logged.contains("pathStay") && logged.contains("Tower"));
    }

    /** A notification with this data tapped on the device: the SDK opens its activity with the push payload. */
    public static void tapNotification(String data) {
        // The data is inserted as raw JSON text under "a", so callers pass an object literal, not
        // a quoted string.
        Robolectric.buildActivity(com.onesignal.NotificationOpenedActivityHMS.class,
                new Intent().putExtra("custom", "{\"i\": \"n1\", \"a\": " + data + "}")).setup();
    }

    @Test
    public void aTappedFriendGiftOrInviteRewardIsClaimedWhenThePlayersDataLoads() throws Exception {
        // Both attributes are reset and saved before any tap, so the later reload reads these
        // values.
        onGl(() -> { p.profile.setAttribute("challengeBonusClaimDay", "0"); p.profile.setAttribute("inviteRewardClaimed", null); p.profile.save(); return null; });
        tapNotification("{type: FRIEND_GIFT, time: 86400000, playerName: Ann}");
        // The tap is handled only when the entry data saved in the "setting" preferences names the
        // notification type.
        waitFor(() -> Gdx.app.getPreferences("setting").getString("entryData").contains("FRIEND_GIFT"));
        // The claim happens on the reload, and p is replaced with the loaded profile.
        p = PlayerProfileTest.loadLocal(p);
        waitFor(() -> labelWith(AppHelper.game.stage.getRoot(), "Ann")); // the friend's gift, claimed

        closeDialogs();

        // The same tap, store and reload path, for the second notification type.
        tapNotification("{type: INVITE_REWARD}");
        waitFor(() -> Gdx.app.getPreferences("setting").getString("entryData").contains("INVITE_REWARD"));
        p = PlayerProfileTest.loadLocal(p);
        // Any open dialog counts as the claimed reward.
        waitFor(() -> AppHelper.getTopDialog() != null); // the invite reward, claimed
        closeDialogs();
    }
}
