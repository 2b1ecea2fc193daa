/*
 * Runs one deferred UI or game action, picked by an integer kind from 0 to 28, with the default
 * branch taking every other value. Each branch casts the shared target and payload to the types it
 * expects, so a caller must pair the kind with matching objects or a ClassCastException follows.
 * Most branches open a dialog, fire a request with a callback object, or hand a result to an owner
 * screen. Several build further callback objects, such as ResultDispatcher kind 25 or
 * ActionCallback, so that replies flow back to the same panel.
 */
package app.replay;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.kotcrab.vis.ui.util.form.SimpleFormValidator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import ads.ConnectFailDialog;
import ads.ImagePicker;
import ads.ShareConnectFailDialog;
import app.api2.ArenaScreen;
import app.dispatch.ResultDispatcher;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.CaptchaDialog;
import app.game.GameApp;
import app.game.IconSelector;
import app.game.LevelUpOverlay;
import app.game.PixmapData;
import app.game.UiFactory;
import app.game2.Achievement;
import app.game2.AchievementGroup;
import app.game2.AttendanceReward;
import app.game2.Cue;
import app.game2.GameSession;
import app.game2.InventoryItem;
import app.game2.LendingReward;
import app.game2.Rarity;
import app.game2.Resource;
import app.game2.Schedule;
import app.game2.Shop;
import app.game3.CampaignSave;
import app.game3.DepotData;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ActionRunnable;
import app.progression.Callback;
import app.progression.OtpRequestAction;
import app.progression.ResultStage;
import app.progression.StageStartAction;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import app.progression.TowerPlayScene;
import app.progression.VictoryDialog;
import app.tasks.TaskRunner;
import app.ui.ButtonGridTable;
import app.ui.GameMenu;
import app.ui.KeyLabel;
import app.ui.ModalBackdrop;
import app.ui.TransitionAction;
import app.ui4.AchievementCard;
import app.ui4.ActionCallback;
import app.ui4.AttendancePage;
import app.ui4.CallbackAdapter;
import app.ui4.ChangeNameDialog;
import app.ui4.ChangePhotoDialog;
import app.ui4.ChatActionRunnable;
import app.ui4.ChatPanel;
import app.ui4.CueInfoDialog;
import app.ui4.DailyChallengeDialog;
import app.ui4.InventoryDialog;
import app.ui4.LeaderboardRowButton;
import app.ui4.LootBoxCallback;
import app.ui4.LootBoxWindow;
import app.ui4.MissionRewardPanel;
import app.ui4.PmChannel;
import app.ui4.PrivateChatView;
import app.ui4.ReplenishDialog;
import app.ui4.RewardDialog;
import app.ui4.RewardRow;
import app.ui4.RewardSummaryPanel;
import app.holder.AdHolder;
import game.statistic.Statistic;

public final class DispatchTask2 implements ThrowingRunnable {
    /**
     * Selects the branch in call(); values outside 0 to 28 run the default MissionRewardPanel
     * branch.
     */
    public final int kind;
    /**
     * The object the branch acts on; its required type depends on kind.
     */
    public final Object target;
    /**
     * The second argument, whose type likewise depends on kind; several branches call methods on
     * it, so there it must not be null.
     */
    public final Object payload;

    public DispatchTask2(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void call() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        switch (kind) {
            case 0: {
                BattleScreen r = (ArenaPlayScreen) target;

                // With no rules loaded yet, the screen's own TaskRunner step 3 is queued on the
                // main thread; otherwise only the payload ArenaScreen is refreshed.
                if (r.rules == null) {
                    AppHelper.postToMain(new TaskRunner(r, 3));
                } else {
                    final ArenaScreen arena = (ArenaScreen) payload;
                    arena.refresh(true);
                }
                break;
            }

            case 1: {
                BattleScreen r = (PrivateMatchScreen) target;

                // Same choice as kind 0 but for a private match screen, and the queued TaskRunner
                // step is 12.
                if (r.rules == null) {
                    AppHelper.postToMain(new TaskRunner(r, 12));
                } else {
                    final ArenaScreen arena = (ArenaScreen) payload;
                    arena.refresh(true);
                }
                break;
            }

            case 2: {
                TowerPlayScene r = (TowerPlayScene) target;
                Exception e = (Exception) payload;
                r.getClass();
                // The exception payload is reported through the shared error handler with the true
                // flag; the scene must be non-null, since getClass() throws on null.
                AppHelper.handleError(true, e);
                break;
            }

            case 3: {
                RewardCardTable r = (RewardCardTable) target;
                StringTriple t = (StringTriple) payload;

                r.getClass();
                String action = t.second;
                TutorialPlayScreen a = r.owner;
                a.getClass();

                // Only the "changeNextStep" action moves device focus; every other value of the
                // triple's second string is ignored, and a null one throws.
                if (action.equals("changeNextStep")) {
                    a.selectDeviceFocus();
                }
                break;
            }

            case 4: {
                DepotData cueData = (DepotData) target;
                Cue cue = (Cue) payload;
                AppHelper.showDialog(new ReplenishDialog(cueData, cue));
                break;
            }

            case 5: {
                ButtonGridTable r = (ButtonGridTable) target;
                Object data = payload;

                // Reselecting the current key does nothing, so listeners get a ChangeEvent only on
                // a real change; the payload must be non-null because equals is called on it.
                if (!data.equals(r.selectedKey)) {
                    r.setSelected(data, true);
                    r.fire(new ChangeListener.ChangeEvent());
                }
                break;
            }

            case 6: {
                GameMenu r = (GameMenu) target;
                String playerId = (String) payload;

                r.getClass();
                String message = AppHelper.getText("DELETE_DATA.CONFIRM");
                // On success the captcha dialog runs the menu's transition step 0; the player id
                // goes to the dialog along with the delete-data confirmation text.
                TransitionAction onSuccess = new TransitionAction(r, 0);
                ((GameApp) AppHelper.game).getClass();
                final CaptchaDialog dialog = new CaptchaDialog(playerId, message, onSuccess);
                AppHelper.showDialog(dialog);
                break;
            }

            case 7: {
                ThrowingRunnable r = (ThrowingRunnable) target;
                GameController c = (GameController) payload;

                // The optional runnable runs first, before navigating home and stopping any online
                // request sender.
                if (r != null) {
                    r.call();
                }
                AppHelper.goHome();

                // Only online session controllers have a request sender to stop; the payload must
                // still be non-null, since dailyBonus is read from it next.
                if (c instanceof OnlineSessionClient) {
                    OnlineSessionClient s = (OnlineSessionClient) c;
                    s.requestSender.stop();
                }
                CampaignSave save = c.dailyBonus;

                // A remaining free challenge takes priority: the attendance page is considered
                // only when freeChallenge is zero or less, so the two never open together.
                if (save.progress.freeChallenge > 0) {
                    new StageStartAction(save, 1).call();
                } else if (save.isAttendanceDue()) {
                    AppHelper.showDialog(new AttendancePage(save));
                }
                break;
            }

            case 8: {
                Pixmap pixmap = (Pixmap) target;
                ThrowingConsumer callback = (ThrowingConsumer) payload;

                try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                    int w = pixmap.getWidth();
                    int h = pixmap.getHeight();
                    // The encoder's initial buffer size is one byte per pixel, e.g. 65,536 bytes
                    // for a 256 by 256 pixmap.
                    PixmapIO.PNG writer = new PixmapIO.PNG(w * h);

                    // We don't want to flip.
                    try {
                        writer.setFlipY(false);
                        writer.write(os, pixmap);
                    } finally {
                        // Disposing in finally frees the encoder even when write throws; the byte
                        // stream itself is closed by try-with-resources.
                        writer.dispose();
                    }
                    os.flush();

                    // The callback receives the original pixmap and its encoded PNG bytes
                    // together.
                    byte[] imageData = os.toByteArray();
                    PixmapData data = new PixmapData(pixmap, imageData);
                    callback.accept(data);
                }
                break;
            }

            case 9: {
                app.game.ConnectFailDialog r = (app.game.ConnectFailDialog) target;
                app.game.ResultCallback callback = (app.game.ResultCallback) payload;
                r.getClass();
                // Unlike kinds 14 and 15, this dialog variant also resets the idle timer before
                // forwarding the callback to its owner's onAchievement.
                AppHelper.resetIdleTimer();
                r.owner.onAchievement(callback);
                break;
            }

            case 10: {
                GameSession session = (GameSession) target;
                Rarity rarity = (Rarity) payload;
                ResultHandler handler = new ResultHandler(1);

                // Every shop is refreshed with the one shared ResultHandler kind 1; each per-shop
                // handler carries the session, the rarity and that shop, with handler kind 4.
                for (Shop shop : (Collection<Shop>) Shop.getAll()) {
                    app.game.ResultHandler refreshHandler = new app.game.ResultHandler(session, rarity, handler, shop, 4);
                    shop.refresh(session, refreshHandler);
                }
                break;
            }

            case 11: {
                ModalBackdrop m = (ModalBackdrop) target;
                Cue cue = (Cue) payload;
                // The backdrop fades before the current controller's session is told that the cue
                // is depleted.
                m.fadeOut();
                GameController c = GameController.current();
                ((GameController) c.cueStates.session).onCueDepleted(cue);
                break;
            }

            case 12: {
                HashMap stateData = (HashMap) target;

                // The level-up request fires before the overlay fades, using the target map as its
                // state data.
                OtpRequestAction action = new OtpRequestAction("ELO_LEVEL_UP", stateData);
                action.call();
                LevelUpOverlay o = (LevelUpOverlay) payload;
                o.fadeOut();
                break;
            }

            case 13: {
                GameSession session = (GameSession) target;
                Cue cue = (Cue) payload;
                ResultHandler handler = new ResultHandler(2);

                for (Shop shop : (Collection<Shop>) Shop.getAll()) {
                    // Same fan-out as kind 10, keyed by a cue instead of a rarity, with shared
                    // handler kind 2 and per-shop kind 3.
                    app.game.ResultHandler refreshHandler = new app.game.ResultHandler(session, cue, handler, shop, 3);
                    shop.refresh(session, refreshHandler);
                }
                break;
            }

            case 14: {
                ConnectFailDialog r = (ConnectFailDialog) target;
                app.game.ResultCallback callback = (app.game.ResultCallback) payload;
                // Forwards straight to the owner, without the idle-timer reset that kind 9 does.
                r.owner.onAchievement(callback);
                break;
            }

            case 15: {
                ShareConnectFailDialog r = (ShareConnectFailDialog) target;
                app.game.ResultCallback callback = (app.game.ResultCallback) payload;
                r.owner.onAchievement(callback);
                break;
            }

            case 16: {
                AdHolder h = (AdHolder) target;
                // The holder must wrap a boolean array of at least two entries; slot 1 is set to
                // true before the victory dialog fades.
                boolean[] completionState = (boolean[]) h.value;
                completionState[1] = true;
                VictoryDialog d = (VictoryDialog) payload;
                d.fadeOut();
                break;
            }

            case 17: {
                ResultStage r = (ResultStage) target;
                Callback callback = (Callback) payload;
                r.proceed(callback);
                break;
            }

            case 18: {
                RewardSummaryPanel r = (RewardSummaryPanel) target;
                AchievementGroup group = (AchievementGroup) payload;
                r.getClass();
                // Claims with a null achievement code, whereas kind 19 passes one achievement's
                // code; the reply goes through dispatcher kind 25 wrapping the panel's
                // ActionRunnable step 3.
                ActionRunnable action = new ActionRunnable(r, 3);
                final int dispatchKind = 25;
                ResultDispatcher dispatcher = new ResultDispatcher(dispatchKind, r, action);
                ResultDispatcher callback = dispatcher;
                r.game.claimAchievements(group, null, callback);
                break;
            }

            case 19: {
                AchievementCard card = (AchievementCard) target;
                RewardSummaryPanel r = card.listOwner;

                // In state 1 the card runs the action UiFactory builds from the tracker's
                // workplace and its parameters, skipped when that action is null; any other state
                // claims the payload achievement by its code.
                if (card.state == 1) {
                    GameController c = r.game;
                    Statistic s = card.tracker;
                    ThrowingRunnable task = UiFactory.createAction(c, s.workplace, s.workplaceParams);

                    if (task != null) {
                        task.call();
                    }
                } else {
                    Achievement achievement = (Achievement) payload;
                    AchievementGroup group = r.source;
                    String achievementCode = achievement.code;
                    ActionRunnable action = new ActionRunnable(card, 4);
                    final int dispatchKind = 25;
                    ResultDispatcher dispatcher = new ResultDispatcher(dispatchKind, r, action);
                    ResultDispatcher callback = dispatcher;
                    r.game.claimAchievements(group, achievementCode, callback);
                }
                break;
            }

            case 20: {
                DailyChallengeDialog r = (DailyChallengeDialog) target;
                LendingReward reward = (LendingReward) payload;

                r.getClass();
                String title = AppHelper.getText("REPLENISH.TITLE");
                final CueInfoDialog dialog = new CueInfoDialog(r, title, reward);
                AppHelper.showDialog(dialog);
                break;
            }

            case 21: {
                ChangeNameDialog r = (ChangeNameDialog) target;
                IconSelector sel = (IconSelector) payload;

                // The dialog's cancel runs before validation; changeName is sent only when the
                // form validates, with the name trimmed, e.g. "  abc " becomes "abc".
                r.cancel();
                SimpleFormValidator validator = r.validator;
                validator.validate();

                if (!validator.isFormInvalid()) {
                    CallbackAdapter cb = new CallbackAdapter(r, 1);
                    String playerName = r.nameField.getText().trim();
                    // The emoji code is the key of the selected KeyLabel, so the selector must
                    // hold a selection.
                    String emojiCode = (String) ((KeyLabel) sel.getSelected()).key;
                    r.game.changeName(playerName, emojiCode, cb);
                }
                break;
            }

            case 22: {
                ChangePhotoDialog r = (ChangePhotoDialog) target;
                ImagePicker picker = (ImagePicker) payload;
                r.getClass();
                String text = ChangePhotoDialog.localizedTitle("FROM_DEVICE.TITLE");
                app.game2.CallbackAdapter cb = new app.game2.CallbackAdapter(r, 7);
                // The picker opens with the localized FROM_DEVICE title and a false flag; its
                // result returns through the dialog's CallbackAdapter step 7.
                picker.launchPicker(text, false, cb);
                break;
            }

            case 23: {
                AttendanceReward reward = (AttendanceReward) target;
                ResultDispatcher dispatcher = (ResultDispatcher) payload;
                String rewardText = AppHelper.getText("DAY");
                // The title is the localized DAY text, a space, then the day number, so day 3
                // reads as that text followed by " 3".
                final RewardDialog rewardDialog = new RewardDialog(reward.reward, androidx.recyclerview.widget.StringHelpers.m(rewardText, " ").append(reward.day).toString(), dispatcher);
                AppHelper.showDialog(rewardDialog);
                break;
            }

            case 24: {
                ChatPanel r = (ChatPanel) target;
                LeaderboardRowButton id = (LeaderboardRowButton) payload;

                r.getClass();
                // The row is checked first, so refreshSelection sees the newly checked button.
                id.setChecked(true);
                r.refreshSelection();
                break;
            }

            case 25: {
                PrivateChatView r = (PrivateChatView) target;
                ChatPanel p = (ChatPanel) payload;
                r.getClass();
                LeaderboardRowButton selected = (LeaderboardRowButton) p.channelGroup.getChecked();
                // With nothing checked, the channel name is an empty string, so the confirm text
                // still gets its $channelName$ placeholder replaced.
                PmChannel c = selected == null ? null : selected.entry;
                String channelName = c == null ? "" : c.channel.getFirstLabel();
                String message = AppHelper.getText("IM.RECENT_MESSAGE_DELETE_CONFIRM");
                String text = TextFormat.replace(message, "$channelName$", channelName);
                String yesCaption = "YES";
                String noCaption = "NO";
                // Confirming runs the chat view's ChatActionRunnable step 3.
                AppHelper.showConfirm(text, yesCaption, noCaption, new ChatActionRunnable(r, 3));
                break;
            }

            case 26: {
                PrivateChatView r = (PrivateChatView) target;
                String message = (String) payload;
                r.sendMessage(1, message);
                break;
            }

            case 27: {
                RewardRow r = (RewardRow) target;
                InventoryItem item = (InventoryItem) payload;

                r.getClass();
                Object key = item.getKey();
                InventoryDialog d = r.dialog;
                d.getClass();
                // Rewards are claimed by the item's key, and the inventory dialog's ActionCallback
                // step 1 handles the reply.
                ActionCallback callback = new ActionCallback(1, d, null);
                d.profile.claimItemRewards(key, callback);
                break;
            }

            case 28: {
                LootBoxWindow r = (LootBoxWindow) target;
                Resource resource = (Resource) payload;

                r.getClass();
                LootBoxCallback callback = new LootBoxCallback(r, 0);
                GameController c = r.game;
                // Asks the controller to speed up construction for the window's chest type with
                // the payload resource; the window's LootBoxCallback step 0 handles the reply.
                c.speedUpConstruction(r.chestType, resource, callback);
                break;
            }

            default: {
                MissionRewardPanel r = (MissionRewardPanel) target;
                Schedule schedule = (Schedule) payload;

                r.getClass();
                // Reached for any kind not matched above; the schedule goes both to loadInventory
                // and into ActionCallback step 2.
                ActionCallback callback = new ActionCallback(2, r, schedule);
                r.scheduler.loadInventory(schedule, callback);
                break;
            }
        }
    }
}
