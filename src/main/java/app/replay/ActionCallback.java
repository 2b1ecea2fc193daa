/*
 * Packs seventeen unrelated follow-up actions into one ThrowingRunnable: the int kind picks a
 * branch of call, and owner, arg and extra are operands that the branch casts to the types it
 * needs. A wrong operand type for a kind only shows up as a ClassCastException when call runs.
 * Kinds 0 to 15 each have their own case, and any other value falls to the default branch, which
 * edits a RefineProfileDialog. Kind 4 is the only branch that uses the private helper
 * registerMoneyShop.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.PagedScrollPane;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.holder.AdHolder;
import ads.GameApplication;
import ads.ImagePicker;
import ads.ProcessMonitor;
import ads.PurchaseStore;
import app.config.ConfigNode;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.ConnectTask;
import app.game.GameApp;
import app.game.PlayerNameInfo;
import app.game2.Arena;
import app.game2.ArenaData;
import app.game2.CallbackAdapter;
import app.game2.Cue;
import app.game2.Resource;
import app.game2.Shop;
import app.game2.ShopItem;
import app.game2.StageGroup;
import app.game3.DepotData;
import app.game3.GameController;
import app.game3.TowerRecord;
import app.store.ItemEntry;
import app.message2.MessageContent;
import app.network.handlers.OnlineSessionClient;
import app.progression.MultiAction;
import app.progression.NetworkAction;
import app.progression.PracticeStageScreen;
import app.progression.ResultDialog;
import app.progression.ScreenRefreshAction;
import app.progression.ThrowingRunnable;
import app.progression.TowerPlayScene;
import app.progression.NavigationAction;
import app.ui.ChatPanelBuilder;
import app.ui.ModalBackdrop;
import app.ui.Popup;
import app.ui4.ArenaScreen;
import app.ui4.ChangePhotoDialog;
import app.ui4.DailyChallengeDialog;
import app.ui4.PlayerProfileView;
import app.ui4.AchievementStepDialog;
import app.ui4.RefineProfileDialog;

public final class ActionCallback implements ThrowingRunnable {
    /**
     * Branch selector read by call; 0 to 15 have their own case, and any other value runs the
     * default branch.
     */
    public final int kind;
    /**
     * First operand; its expected type depends on kind, for example ArenaPlayScreen for 0, GameApp
     * for 3 to 5 and AdHolder for 7 to 10.
     */
    public final Object owner;
    /**
     * Second operand, cast per kind; for kind 5 it is a preferences key that may be null or empty.
     */
    public final Object arg;
    /**
     * Third operand, cast per kind; for kinds 1, 2 and 7 to 10 it is the popup or dialog closed
     * after the main action.
     */
    public final Object extra;

    /**
     * The three operands come first and the kind last.
     */
    public ActionCallback(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.owner = obj;
        this.arg = obj2;
        this.extra = obj3;
    }

    /**
     * Used by kind 4: owner must be a GameApp, arg a PurchaseStore and extra a ConnectTask, which
     * is called only after the money shop is registered.
     */
    private final void registerMoneyShop() {
        GameApp gameApp = (GameApp) this.owner;
        PurchaseStore purchaseStore = (PurchaseStore) this.arg;
        ConnectTask connectTask = (ConnectTask) this.extra;
        gameApp.getClass();
        HashSet hashSet = new HashSet();
        hashSet.add(Resource.cash);
        HashSet hashSet2 = new HashSet();
        hashSet2.add(Resource.money);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        purchaseStore.getClass();
        // Every product becomes a shop item keyed by its code; a later product with the same code
        // replaces the earlier value but keeps the earlier position.
        for (ItemEntry itemEntry : (Iterable<ItemEntry>) PurchaseStore.products) {
            ShopItem shopItem = new PlayerNameInfo(itemEntry, itemEntry);
            linkedHashMap.put(shopItem.code, shopItem);
        }
        // Shop.loadAll runs before the rebuild below, so entries it adds to Shop.shops end up
        // after the money group.
        Shop.loadAll();
        StageGroup stageGroup = new StageGroup("money", hashSet, hashSet2, linkedHashMap);
        LinkedHashMap map = Shop.shops;
        // Copy, clear, put and putAll give the LinkedHashMap a new first entry, since insertion
        // order puts the money group ahead of every copied shop. Holding the map's lock keeps
        // other code that synchronizes on it from seeing the map half rebuilt, for example empty
        // just after clear.
        synchronized (map) {
            LinkedHashMap map2 = new LinkedHashMap(map);
            map.clear();
            // Lower-casing with a fixed locale makes the key independent of the device's default
            // locale.
            map.put("money".toLowerCase(Locale.ENGLISH), stageGroup);
            map.putAll(map2);
        }
        // The continuation runs last, once the money group is in Shop.shops.
        connectTask.call();
    }

    @Override // app.progression.ThrowingRunnable
    public final void call() throws InvalidAlgorithmParameterException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException, IOException, IllegalBlockSizeException {
        switch (this.kind) {
            case 0:
                ArenaPlayScreen arenaScrollPane = (ArenaPlayScreen) this.owner;
                arenaScrollPane.getClass();
                ArenaScreen arenaScreen = (ArenaScreen) this.arg;
                Arena arena = arenaScrollPane.arena;
                // Highlights the arena's button at scale 1.0 when AppHelper.isInactive() is true
                // and 1.2 otherwise, then pages to it. A missing button skips this, but the
                // availability check below still runs.
                Actor actorFindArenaButton = arenaScreen.findArenaButton(arena.code);
                if (actorFindArenaButton != null) {
                    actorFindArenaButton.setScale(AppHelper.isInactive() ? 1.0f : 1.2f);
                    PagedScrollPane pagedScrollPane = (PagedScrollPane) arenaScreen.contentArea;
                    pagedScrollPane.scrollToPage(actorFindArenaButton, false);
                    // updateVisualScroll sets the shown position to the new scroll target at once
                    // instead of animating there.
                    pagedScrollPane.updateVisualScroll();
                }
                if (((ArenaData) this.extra).isAvailable()) {
                    // Practice screens pass a null arena to NetworkAction, which is run through
                    // AppHelper.callSafely with true.
                    Arena arena2 = arenaScrollPane.isPractice ? null : arena;
                    AppHelper.callSafely(new NetworkAction(arena2, arenaScreen, null, 0), true);
                    return;
                } else {
                    // A locked arena only gets an alert; $arenaName$ in the text is replaced by
                    // the arena's display name.
                    AppHelper.createAlert(0, TextFormat.replace(AppHelper.getText("ARENA_LOCKED_MESSAGE"), "$arenaName$", arena.getDisplayName()));
                    return;
                }
            case 1:
                ChatPanelBuilder chatPanelBuilder = (ChatPanelBuilder) this.owner;
                chatPanelBuilder.getClass();
                String str = ((TextureAtlas.AtlasRegion) this.arg).name;
                // Message type 2 carries the atlas region name; the chat service gets it before
                // the popup hides.
                MessageContent messageContent = new MessageContent(2, str);
                chatPanelBuilder.chatService.accept(messageContent);
                ((Popup) this.extra).hide();
                return;
            case 2:
                ChatPanelBuilder chatPanelBuilder2 = (ChatPanelBuilder) this.owner;
                chatPanelBuilder2.getClass();
                String str2 = ((ConfigNode) this.arg).key;
                // Same as kind 1, but with type 3 and the config node's key.
                MessageContent messageContent2 = new MessageContent(3, str2);
                chatPanelBuilder2.chatService.accept(messageContent2);
                ((Popup) this.extra).hide();
                return;
            case 3:
                GameApp gameApp = (GameApp) this.owner;
                JsonValue jsonValue = (JsonValue) this.arg;
                ThrowingRunnable throwingRunnable = (ThrowingRunnable) this.extra;
                gameApp.getClass();
                // Without a purchase store, no saved transactions are restored and the
                // notification is handled directly, with any exception passed to the caller.
                if (((GameApplication) gameApp).purchaseStore == null) {
                    gameApp.handleNotification(jsonValue, throwingRunnable);
                    return;
                }
                // Restoring runs under the pending queue's lock, so the entries are added as one
                // batch relative to other code locking the same queue.
                synchronized (PurchaseStore.pendingQueue) {
                    Preferences preferences = Gdx.app.getPreferences("iap.awaitingTransaction");
                    String string = preferences.getString("id", "");
                    String string2 = preferences.getString("requestId", "");
                    String string3 = preferences.getString("orderId", "");
                    String string4 = preferences.getString("data", "");
                    // The awaiting transaction is restored only when its stored id is non-empty;
                    // otherwise PurchaseStore.current keeps its value.
                    if (string != null && !string.isEmpty()) {
                        PurchaseStore.current = new ProcessMonitor(string, string2, string3, string4);
                    }
                    Preferences preferences2 = Gdx.app.getPreferences("iap.pendingTransactions");
                    int i = 0;
                    // Reads id.0, id.1 and so on until the first missing or empty id. With id.0
                    // and id.1 set and id.2 absent, two monitors join the queue, and anything
                    // stored after such a gap is not read.
                    while (true) {
                        String string5 = preferences2.getString("id." + i, "");
                        if (string5 == null || string5.isEmpty()) {
                            break;
                        }
                        String string6 = preferences2.getString("requestId." + i, "");
                        String string7 = preferences2.getString("orderId." + i, "");
                        String string8 = preferences2.getString("data." + i, "");
                        PurchaseStore.pendingQueue.add(new ProcessMonitor(string5, string6, string7, string8));
                        i++;
                    }
                }
                // processNext runs after the lock is released, once the restored entries are
                // queued.
                PurchaseStore.processNext();
                // Unlike the branch above, an exception from the notification handler is reported
                // through AppHelper.handleError and not rethrown.
                try {
                    gameApp.handleNotification(jsonValue, throwingRunnable);
                    return;
                } catch (Exception e) {
                    AppHelper.handleError(true, e);
                    return;
                }
            case 4:
                registerMoneyShop();
                return;
            case 5:
                // Goes home first; then the stored entry under the key in arg is removed and
                // flushed, so the removal is written to storage at once.
                AppHelper.goHome();
                ((GameApp) this.owner).getClass();
                String str3 = (String) this.arg;
                if (str3 != null && !str3.isEmpty()) {
                    Preferences preferences3 = Gdx.app.getPreferences("UserDataStorage");
                    preferences3.remove(str3);
                    preferences3.flush();
                }
                GameController gameController = (GameController) this.extra;
                // Only an OnlineSessionClient has its request sender reset; any other controller,
                // or null, is left alone.
                if (gameController instanceof OnlineSessionClient) {
                    ((OnlineSessionClient) gameController).requestSender.reset();
                    return;
                }
                return;
            case 6:
                ((ModalBackdrop) this.owner).fadeOut();
                ((GameController) ((DepotData) this.arg).session).activateCue((Cue) this.extra, null);
                return;
            case 7:
                PracticeStageScreen practiceStageScreen = (PracticeStageScreen) this.arg;
                ((AdHolder) this.owner).value = new ScreenRefreshAction(practiceStageScreen, 1);
                ((ResultDialog) this.extra).fadeOut();
                return;
            // Kinds 8 and 10 store the runnable passed as arg unchanged.
            case 8:
                ((AdHolder) this.owner).value = (ThrowingRunnable) this.arg;
                ((ResultDialog) this.extra).fadeOut();
                return;
            case 9:
                TowerPlayScene towerPlayScene = (TowerPlayScene) this.arg;
                // A null scene throws here, before the holder is changed or the dialog fades.
                Objects.requireNonNull(towerPlayScene);
                ((AdHolder) this.owner).value = new NavigationAction(towerPlayScene, 1);
                ((ResultDialog) this.extra).fadeOut();
                return;
            case 10:
                ((AdHolder) this.owner).value = (ThrowingRunnable) this.arg;
                ((ResultDialog) this.extra).fadeOut();
                return;
            case 11:
                DailyChallengeDialog dailyChallengeDialog = (DailyChallengeDialog) this.owner;
                dailyChallengeDialog.getClass();
                TowerRecord towerRecord = (TowerRecord) this.arg;
                Map map = (Map) this.extra;
                // Only when the record can afford everything in the map with 1 does the dialog
                // report 2 to its callbacks, clear returnScreen and close; otherwise nothing
                // changes and it stays open.
                if (towerRecord.canAffordAll(map, 1)) {
                    dailyChallengeDialog.callbacks.accept(2);
                    dailyChallengeDialog.returnScreen = null;
                    dailyChallengeDialog.close();
                    return;
                }
                return;
            case 12:
                ChangePhotoDialog changePhotoDialog = (ChangePhotoDialog) this.owner;
                changePhotoDialog.getClass();
                ImagePicker imagePicker = (ImagePicker) this.arg;
                // Launches the picker with the path in extra and true; the result comes back
                // through a CallbackAdapter built with code 7.
                imagePicker.launchPicker((String) this.extra, true, new CallbackAdapter(changePhotoDialog, 7));
                return;
            case 13:
                ChangePhotoDialog changePhotoDialog2 = (ChangePhotoDialog) this.owner;
                // The old texture is released before the new name and drawable replace it.
                changePhotoDialog2.releaseTexture();
                changePhotoDialog2.selectedName = (String) this.arg;
                changePhotoDialog2.avatarImage.setDrawable((Drawable) this.extra);
                return;
            case 14:
                PlayerProfileView playerProfileView = (PlayerProfileView) this.owner;
                playerProfileView.getClass();
                Map.Entry entry = (Map.Entry) this.extra;
                String str4 = (String) this.arg;
                // Opens an achievement step dialog for the name in arg and the map entry in extra.
                AppHelper.showDialog(new AchievementStepDialog(playerProfileView, str4, entry));
                return;
            case 15:
                RefineProfileDialog refineProfileDialog = (RefineProfileDialog) this.owner;
                refineProfileDialog.getClass();
                ImagePicker imagePicker2 = (ImagePicker) this.arg;
                // Same as kind 12, but for the refine-profile dialog and with adapter code 12.
                imagePicker2.launchPicker((String) this.extra, true, new CallbackAdapter(refineProfileDialog, 12));
                return;
            default:
                RefineProfileDialog refineProfileDialog2 = (RefineProfileDialog) this.owner;
                // Default branch for any other kind: clears the old photo, then stores the avatar
                // name and shows the new drawable.
                refineProfileDialog2.clearPhoto();
                refineProfileDialog2.selectedAvatar = (String) this.arg;
                refineProfileDialog2.avatarPreview.setDrawable((Drawable) this.extra);
                return;
        }
    }
}
