/*
 * Receives the asynchronous result of one request and finishes the work; kind chooses the branch,
 * and the result is cast per branch alongside three captured objects, target, source and extra.
 * Login runs through two branches: kind 5 stores the submitted credentials and sends them with a
 * new kind-4 callback, which keeps the returned profile, saves encrypted credentials, runs the
 * post-login task and resumes the request queue. Other branches store mission and shop data and
 * notify listeners, show reward claims, build the arena ranking list, toggle a button's
 * visibility, or play an applause effect in the default branch.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisImageTextButton;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.ads.dispatch.DispatchTask;
import app.api2.ArenaScreen;
import app.dispatch.ResultDispatcher;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.CloseTask;
import app.game.ConnectTask;
import app.game.GameApp;
import app.game.LoginScreen;
import app.game.ProductInfo;
import app.game.SettingsBuilder;
import app.game.UiFactory;
import app.game2.Branch;
import app.game2.ChestReward;
import app.game2.Cue;
import app.game2.GameSession;
import app.game2.MilestoneReward;
import app.game2.MissionBatch;
import app.game2.Schedule;
import app.game2.Shop;
import app.game2.ShopData;
import app.game2.ShopItem;
import app.game2.TimedStock;
import app.game2.UserMissionData;
import app.game3.DepotData;
import app.game3.GameController;
import app.game3.SnapshotResetter;
import app.game3.TowerRecord;
import app.messaging.MessagingSessionHelper;
import app.network.handlers.OnlineSessionClient;
import app.network.handlers.PlayerProfile;
import app.progression.MultiAction;
import app.progression.NavigationAction;
import app.progression.NetworkAction;
import app.progression.PracticeStageScreen;
import app.progression.ResultDialog;
import app.progression.ScreenRefreshAction;
import app.progression.ThrowingConsumer;
import app.progression.TowerPlayScene;
import app.shot.Technique;
import app.startup.PostLoginTask;
import app.task.AbstractPoolMatch;
import app.ui.AvatarWidget;
import app.ui.IconLabel;
import app.ui4.ArenaRankingTable;
import app.ui4.FlagUpdateCallback;
import app.ui4.GameScreen;
import app.ui4.PlayerInfo;
import app.ui4.SortComparator;
import app.ui4.StringPair;
import app.holder.AdHolder;
import billiards.game.Player;
import ui.applaud.ApplaudManager;

public final class ResultCallback implements ThrowingConsumer {
    /**
     * Chooses the branch in accept(); any value other than 0 to 15 runs the default applause
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object source;
    public final Object extra;

    /**
     * Arguments come as target, source, extra, then kind; the type each must have depends on kind.
     */
    public ResultCallback(Object target, Object source, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public final void accept(Object data) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        switch (kind) {
            case 0: {
                Drawable drawable = (Drawable) data;

                PlayerSeatGroup r = (PlayerSeatGroup) target;
                r.getClass();
                AvatarWidget avatar = (AvatarWidget) source;
                avatar.setDrawable(drawable);
                Player p = (Player) extra;
                avatar.setFrame(p.avatarFrame);
                // The frame buffer is released only after the drawable and the player's avatar
                // frame are applied to the widget.
                r.releaseFrameBuffer();
                break;
            }

            case 1: {
                ArenaScreen arena = (ArenaScreen) data;
                arena.showLoading();

                String matchCode = (String) source;
                OnlineSessionClient screen = (OnlineSessionClient) extra;
                GameScreen currentScreen = (GameScreen) target;
                String action = "ReturnPrivateMatch";
                // Mirrors ArenaReturnCallback but requests "ReturnPrivateMatch" and lets a
                // TokenAwareCallback handle the reply.
                ThrowingConsumer callback = new TokenAwareCallback(arena, currentScreen, matchCode, screen);
                boolean cancelable = true;
                arena.request(action, null, callback, cancelable);
                break;
            }

            case 2: {
                Float progress = (Float) data;

                IconLabel label = (IconLabel) target;
                String imageUrl = (String) source;
                float minimum = progress;
                // The progress value serves as the icon's minimum, then the same value is passed
                // on to the optional callback.
                SettingsBuilder.updateIcon(label, imageUrl, minimum);
                ThrowingConsumer callback = (ThrowingConsumer) extra;

                if (callback != null) {
                    callback.accept(progress);
                }
                break;
            }

            case 3: {
                GameController c = (GameController) data;
                // Home is shown even when the controller is null; everything after it runs only
                // for a non-null controller.
                AppHelper.goHome();

                if (c != null) {
                    String udsCode = (String) target;
                    Preferences settings = Gdx.app.getPreferences("setting");

                    // The code is written and flushed only when it is missing or different, so an
                    // unchanged code causes no write.
                    if (!settings.contains("udsCode") || !udsCode.equals(settings.getString("udsCode"))) {
                        settings.putString("udsCode", udsCode);
                        settings.flush();
                    }

                    if (c instanceof OnlineSessionClient) {
                        OnlineSessionClient s = (OnlineSessionClient) c;
                        // Online session controllers start their request sender here, the reverse
                        // of DispatchTask2 kind 7, which stops it.
                        s.requestSender.start();
                    }
                    String version = (String) extra;
                    GameApp g = (GameApp) source;
                    ActionCallback callback = new ActionCallback(g, version, c, 5);
                    app.game.ActionCallback errorCallback = new app.game.ActionCallback(c, 1);

                    // A failure while starting ConnectTask is reported and also handed to the
                    // error callback as text, so that callback still gets a reply.
                    try {
                        g.execute(new ConnectTask(g, c, udsCode, callback, errorCallback));
                    } catch (Exception e) {
                        AppHelper.handleError(true, e);
                        AppHelper.invokeSafely(errorCallback, e.toString(), true);
                    }
                }
                break;
            }

            case 4: {
                PlayerProfile d = (PlayerProfile) data;
                OnlineSessionClient r = (LoginScreen) target;
                // The profile is stored before credentials are saved and the post-login task runs.
                r.profile2 = d;

                Preferences pref = Gdx.app.getPreferences("login");
                MessagingSessionHelper helper = AppHelper.getAudioManager();

                // Credentials are remembered only when the helper exists; both are encrypted
                // before storage, and rememberMe is set with them.
                if (helper != null) {
                    StringPair p = (StringPair) source;
                    String user = helper.encrypt(p.first);
                    pref.putString("loginName", user);

                    String pass = helper.encrypt(p.second);
                    pref.putString("password", pass);
                    pref.putBoolean("rememberMe", true);
                    pref.flush();
                }
                PostLoginTask task = (PostLoginTask) extra;
                task.run();

                // Handlers are registered on the API before the next queued request is sent.
                r.registerHandlers(AppHelper.getApi());
                r.sendNextRequest();
                break;
            }

            case 5: {
                StringPair pair = (StringPair) data;

                LoginScreen screen = (LoginScreen) target;
                AppHelper.resetIdleTimer();
                screen.loginName = pair.first;
                screen.password = pair.second;
                PostLoginTask task = (PostLoginTask) source;

                // The pair and the post-login task go into a kind-4 callback, so the login reply
                // reaches that branch with the same credentials.
                ResultCallback callback = new ResultCallback(screen, pair, task, 4);
                CloseTask closeCallback = (CloseTask) extra;
                screen.sendLoginPassword(callback, closeCallback);
                break;
            }

            case 6:
                // Only a true result stores the action in the holder and fades the dialog; a null
                // result would throw on unboxing.
                if ((Boolean) data) {
                    AdHolder holder = (AdHolder) target;
                    PracticeStageScreen stage = (PracticeStageScreen) source;
                    ScreenRefreshAction action = new ScreenRefreshAction(stage, 0);
                    holder.value = action;
                    ResultDialog dialog = (ResultDialog) extra;
                    dialog.fadeOut();
                }
                break;

            case 7:
                // Same as kind 6, but it stores a navigation action for a tower scene.
                if ((Boolean) data) {
                    AdHolder holder = (AdHolder) target;
                    TowerPlayScene scene = (TowerPlayScene) source;
                    NavigationAction action = new NavigationAction(scene, 0);
                    holder.value = action;
                    ResultDialog dialog = (ResultDialog) extra;
                    dialog.fadeOut();
                }
                break;

            case 8: {
                // A timed shop (Branch) hands its stock, whose items are offered.
                for (ShopItem item : data instanceof TimedStock ? (Collection<ShopItem>) ((TimedStock) data).items : (Collection<ShopItem>) data) {
                    // Items with a null price for this session and cue are skipped; each priced
                    // item is passed to the dispatcher one at a time.
                    if (Shop.getPrice((GameSession) target, (Cue) source, item) != null) {
                        ResultDispatcher dispatcher = (ResultDispatcher) extra;
                        dispatcher.accept(item);
                    }
                }
                break;
            }

            case 9: {
                Boolean completionFlag = (Boolean) data;

                UserMissionData missionData = (UserMissionData) target;
                boolean completed = completionFlag;
                FlagUpdateCallback callback = (FlagUpdateCallback) source;

                // A completed flag answers TRUE at once; otherwise the missions list is processed
                // with the same callback.
                if (completed) {
                    callback.accept(Boolean.TRUE);
                } else {
                    LinkedList missions = (LinkedList) extra;
                    missionData.processMissions(missions, callback);
                }
                break;
            }

            case 10: {
                MissionBatch nextBatch = (MissionBatch) data;

                UserMissionData missionData = (UserMissionData) target;
                Schedule schedule = (Schedule) source;
                ThrowingConsumer callback = (ThrowingConsumer) extra;

                // Under the lock, rewards for the schedule's previous batch are granted before
                // that batch is replaced; a schedule with no earlier batch just gets the new one.
                synchronized (missionData.missionInventory) {
                    MissionBatch previousBatch = (MissionBatch) missionData.missionInventory.get(schedule);

                    if (previousBatch != null) {
                        missionData.grantMissionRewards(schedule, previousBatch.missions);
                    }
                    missionData.missionInventory.put(schedule, nextBatch);
                }
                // Saving, listener notification and reload happen outside the lock, in that order,
                // before the optional callback gets the new batch.
                missionData.save();
                GameController controller = (GameController) missionData.session;
                controller.notifyListeners(missionData, "missionsRefreshed", schedule, nextBatch);
                missionData.reload();

                if (callback != null) {
                    callback.accept(nextBatch);
                }
                break;
            }

            case 11: {
                TimedStock stock = (TimedStock) data;

                ShopData shopData = (ShopData) target;
                HashMap inventory = shopData.inventory;
                Branch location = (Branch) source;
                // The stock replaces any earlier stock for this branch; it is saved and announced
                // as "inventory" before the optional callback runs.
                inventory.put(location, stock);
                shopData.save();
                GameController controller = (GameController) shopData.session;
                controller.notifyListeners(shopData, "inventory", location, stock);
                ThrowingConsumer callback = (ThrowingConsumer) extra;

                if (callback != null) {
                    callback.accept(stock);
                }
                break;
            }

            case 12: {
                ChestReward reward = (ChestReward) data;
                GameController controller = (GameController) target;

                // The purchase reward claim appears only for a non-null, non-empty reward.
                if (reward != null && !reward.isEmpty()) {
                    HashMap params = new HashMap();
                    ShopItem selectedItem = (ShopItem) source;
                    params.put("item", selectedItem.getDisplayName());
                    params.put("itemCode", selectedItem.code);
                    params.put("itemIcon", selectedItem.icon);
                    Shop currentShop = (Shop) extra;
                    params.put("shop", currentShop.getDisplayName());
                    String mapId = "ITEM_BOUGHT";
                    UiFactory.showRewardClaim(controller, reward, mapId, params, null);

                    JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
                } else {
                    JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
                }
                break;
            }

            case 13: {
                ChestReward reward = (ChestReward) data;

                if (reward != null) {
                    HashMap params = new HashMap();
                    GameSession session = (GameSession) target;
                    float quantity = 1;
                    // The reward is described for a quantity of 1, and the milestone threshold is
                    // formatted with the "#,###" grouping pattern.
                    params.put("reward", reward.describe(session, quantity));
                    MilestoneReward milestone = (MilestoneReward) source;
                    String milestoneText = TextFormat.format(milestone.threshold, "#,###");
                    params.put("milestone", milestoneText);
                    SnapshotResetter resetter = (SnapshotResetter) extra;

                    resetter.getClass();
                    String mapId = "TROPHY_REWARD";
                    // The resetter's DispatchTask step 3 is passed as the callback of the reward
                    // claim.
                    DispatchTask callback = new DispatchTask(resetter, 3);
                    UiFactory.showRewardClaim(session, reward, mapId, params, callback);
                }
                break;
            }

            case 14: {
                List rows = (List) data;

                ArenaRankingTable rankingTable = (ArenaRankingTable) target;
                rankingTable.getClass();
                AppHelper.goHome();

                // A null result becomes an empty list; otherwise the rows are copied, so adding
                // the current player never alters the received list.
                if (rows == null) {
                    rows = new LinkedList();
                } else {
                    List received = rows;
                    rows = new LinkedList(received);
                }
                OnlineSessionClient client = (OnlineSessionClient) source;
                String playerId = (String) extra;
                int rankingType = 0;
                final PlayerInfo currentPlayer = new PlayerInfo(client, playerId);
                rows.add(currentPlayer);
                Comparator comparator = new SortComparator(rankingType);
                // The current player is sorted in among the others with SortComparator type 0, so
                // their row takes its place in that same order.
                Collections.sort(rows, comparator);

                String style = "btn_yellow_glass";
                Drawable icon = AppHelper.getDrawable2("rank_invite");
                VisImageTextButton inviteButton = new VisImageTextButton(null, style, icon);
                inviteButton.setName("ranking.inviteButton");

                HashMap arguments = new HashMap();
                String location = "";
                // The invite button runs a HOME_INVITE network action with an empty location and
                // no arguments.
                NetworkAction inviteAction = new NetworkAction("HOME_INVITE", location, arguments, 2);
                boolean enabled = false;
                AppHelper.addClickAction(inviteButton, inviteAction, enabled);
                rankingTable.add(inviteButton).width(144).padTop(10).padRight(10).right().row();

                Table table = new Table().top();
                table.pad(8).defaults().space(8);

                ScrollPane scrollPane = new ScrollPane(table);
                rankingTable.add(scrollPane).pad(8).grow().row();
                // Numbers follow the sorted order from 1, e.g. three received rows plus the
                // current player give rows 1 to 4.
                int rowNumber = 1;

                Iterator iterator = rows.iterator();

                while (iterator.hasNext()) {
                    ProductInfo row = (ProductInfo) iterator.next();

                    Table rowTable = rankingTable.createRow(rowNumber, playerId, row.getTime(), row.getName(), row.getPhotoId(), (byte) row.getAvatarIndex(), row.getNickname(), row.getScore());
                    rowNumber++;

                    // The current player's row gets an empty 80-unit cell instead of a gift
                    // button, so every row ends with one cell of the same size.
                    if (row == currentPlayer) {
                        rowTable.add().size(80).padRight(4);
                    } else {
                        String buttonStyle = "btn_orange_glass";
                        Drawable buttonIcon = AppHelper.getDrawable2("send_gift");
                        VisImageTextButton giftButton = new VisImageTextButton(null, buttonStyle, buttonIcon);
                        AppHelper.addClickAction(giftButton, new MultiAction(row, 6), false);
                        rowTable.add(giftButton).size(80).padRight(4);
                    }

                    Cell cell = table.add(rowTable);
                    cell.growX();
                    cell.row();
                }
                break;
            }

            case 15: {
                Iterator iterator = ((TimedStock) data).items.iterator();
                boolean foundValidItem = false;

                while (iterator.hasNext()) {
                    ShopItem s = (ShopItem) iterator.next();
                    ChestReward reward = s.reward;
                    TowerRecord record = (TowerRecord) target;

                    // An item is skipped when the record can claim all of its reward or the depot
                    // can meet its requirements; the first item failing both makes the button
                    // visible.
                    if (record.canClaimAll(reward)) {
                        continue;
                    }
                    ChestReward depotReward = s.reward;
                    DepotData depot = (DepotData) source;

                    if (depot.canMeetRequirements(depotReward)) {
                        continue;
                    }
                    foundValidItem = true;
                    break;
                }

                Actor button = (Actor) extra;
                // With no items, or with every item skipped, the button is hidden.
                button.setVisible(foundValidItem);
                break;
            }

            default: {
                Runnable runnable = (Runnable) data;

                ApplaudManager manager = (ApplaudManager) target;
                manager.getClass();
                AbstractPoolMatch match = (AbstractPoolMatch) source;
                Technique t = (Technique) extra;
                String techniqueCode = t.getCode();
                // The applause is shown for the match and the technique's code, with the result
                // runnable passed as its last argument.
                manager.show(match, techniqueCode, null, runnable);
                break;
            }
        }
    }
}
