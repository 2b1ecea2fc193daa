/*
 * Game controller that turns player actions into named server commands and sends them through one
 * serialized queue. Each action builds a JSON payload and calls enqueueRequest, which stores a
 * PendingRequest and arms a 10-second timer; sendNextRequest then sends at most one request at a
 * time, adding the session id and secret from profile2, or first starts a login when there is no
 * profile yet. The requestQueue monitor guards the queue, inFlight and retryTask, and
 * RequestSender can hold the queue by raising inFlight. A lost response or an InvalidSession error
 * goes through handleResponse, which puts the request back at the head of the queue. dispose sends
 * Logout and sets disposed so later requests are dropped, and subclasses supply the transport
 * through connectSession and connectWithRetry.
 */
package app.network.handlers;

import ads.ImagePicker;
import app.ads.dispatch.DispatchTask;
import app.api2.ArenaScreen;
import cache.SetBackedBase;
import app.dispatch.ResultDispatcher;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.BundleRestorer;
import app.game.GameApiConnection;
import app.game.RewardHandler;
import app.game2.AchievementGroup;
import app.game2.Branch;
import app.game2.Campaign;
import app.game2.CampaignStage;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.ItemType;
import app.game2.LootBoxReward;
import app.game2.Resource;
import app.game2.SaveableModule;
import app.game2.Schedule;
import app.game2.ShopItem;
import app.game2.TutorialStage;
import app.game3.CampaignSave;
import app.game3.GameController;
import app.game3.OnlineDurationBonus;
import app.game3.TowerSaver;
import app.progression.FloorExitHandler;
import app.progression.StringResultCallback;
import app.progression.ThrowingConsumer;
import app.replay.ActionCallback2;
import app.replay.CallbackHandler;
import app.replay.EventBuffer;
import app.replay.ProtocolHandler;
import app.replay.ResponseHandler;
import app.replay.SessionRunnable;
import app.ui.ResultHandler;
import app.ui.RewardCallback;
import app.ui.TransitionAction;
import app.ui4.ActionCallback;
import app.ui4.CallbackAdapter;
import app.ui4.LootBoxAction;
import app.ui4.LootBoxCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import game.statistic.Statistic;

public abstract class OnlineSessionClient extends GameController implements StringResultCallback {

    /**
     * Connection used for every sendCommand, including the Logout sent from dispose.
     */
    public final GameApiConnection connector = AppHelper.getApi();
    /**
     * FIFO of PendingRequest objects; its monitor also guards inFlight and retryTask.
     */
    public final LinkedList requestQueue = new LinkedList();

    /**
     * Set only by dispose; once true, enqueueRequest returns before queuing anything.
     */
    public boolean disposed;
    /**
     * Session of the logged-in player; null before login and after dispose, which sendNextRequest
     * treats as "log in first".
     */
    public PlayerProfile profile2;
    public ArenaScreen connection;
    /**
     * Timer armed by enqueueRequest; cancelled by dispose, by a lost response and by
     * InvalidSession.
     */
    public Timer.Task retryTask;
    /**
     * Makes onResult react to only one placeChanged event.
     */
    public boolean placeChangedNotified = false;
    /**
     * Count of slots holding the queue; sendNextRequest sends only while it is zero or below, and
     * a RequestSender stop adds one.
     */
    public int inFlight;

    public final RequestSender requestSender = new RequestSender();

    /**
     * Per-shop callback lists, so that concurrent callers of purchase share one
     * RetrieveShopInventory request.
     */
    public final HashMap shopListeners = new HashMap();
    /**
     * Per-schedule callback lists used by requestStage in the same way.
     */
    public final HashMap missionListeners = new HashMap();
    /**
     * Insertion-ordered set, so adding the same object twice keeps a single entry.
     */
    public final LinkedHashSet pendingRequests = new LinkedHashSet();

    @Override
    public final CampaignSave createDailyBonus() {
        return new ChallengeService(this);
    }

    @Override
    public final TowerSaver createItemStore() {
        return new ItemFactory(this);
    }

    @Override
    public final OnlineDurationBonus createOnlineBonus() {
        return new OnlineDurationChecker(this);
    }

    @Override
    public void dispose() {
        // The listener is removed first so no event reaches this client while it is being torn
        // down.
        AppHelper.removeListener(AppHelper.game, this);
        super.dispose();
        closeConnection();
        synchronized(requestQueue) {
            if (retryTask != null) {
                retryTask.cancel();
                retryTask = null;
            }

            // Requests still queued are dropped rather than sent after logout.
            requestQueue.clear();
            if (profile2 != null) {
                // Logout uses the current credentials and passes no callback; profile2 is cleared
                // afterwards, so getName and the other getters return null from then on.
                connector.sendCommand("Logout", new JsonValue().add("sid", profile2.sessionId).add("secret", profile2.secret), null, true);
                profile2 = null;
            }

            // Set inside the lock, so an enqueueRequest racing with dispose sees either the
            // cleared queue or the flag.
            disposed = true;
            return;
        }
    }

    /**
     * Holds the queue while the app reloads its data (stop/start) and drops what is queued
     * (cancelPending). A stop holds one inFlight, so sendNextRequest sends nothing until start.
     */
    public final class RequestSender {
        public boolean stopped;

        public void stop() {
            synchronized (requestQueue) {
                // The flag makes a repeated stop a no-op, so inFlight rises by only one and a
                // single start balances it.
                if (stopped)
                    return;
                stopped = true;
                inFlight++;
            }
        }

        public void start() {
            synchronized (requestQueue) {
                if (!stopped)
                    return;
                stopped = false;
                inFlight--;
            }
            // Called outside the lock; sendNextRequest takes the lock itself and sends only if no
            // other slot is held.
            sendNextRequest();
        }

        public void cancelPending() {
            synchronized (requestQueue) {
                // Leaves inFlight and stopped untouched, so a held queue stays held.
                requestQueue.clear();
            }
        }

        /** Sends what is queued, if nothing holds the queue. */
        public void process() {
            sendNextRequest();
        }

        /** Drops the queued requests and lifts a hold. */
        public void reset() {
            cancelPending();
            // If the queue was not held, start returns at once and nothing is sent, which is
            // harmless because the queue is now empty.
            start();
        }
    }

    /** Sends ClearData again with the same arguments (the server did not confirm the clear). */
    public static void requestClearUserData(OnlineSessionClient client, app.progression.ThrowingRunnable action, ThrowingConsumer callback) {
        // saveAll rebuilds the ClearData payload, so the resent request carries the same platform
        // value.
        client.saveAll(action, callback);
    }

    // The server confirmed these requests: the local (GameController) steps run now.
    public static void callSuperToggleCueAutoReplenish(OnlineSessionClient client, Cue cue) {
        client.superToggleAutoReplenish(cue);
    }

    public static void callSuperLevelUpCue(OnlineSessionClient client, Cue cue, byte level) {
        client.superSetCueSlot(cue, level);
    }

    public static void callSuperRemoveLootBox(OnlineSessionClient client, byte index, app.progression.ThrowingRunnable callback) {
        client.superRemoveBuildItem(index, callback);
    }

    /**
     * These helpers reach GameController's versions directly; calling the public methods instead
     * would enqueue another ToggleCueAutoReplenish, LevelUpCue or RemoveLootBox request, because
     * this class overrides them to talk to the server.
     */
    private void superToggleAutoReplenish(Cue cue) {
        super.toggleAutoReplenish(cue);
    }

    private void superSetCueSlot(Cue cue, byte level) {
        super.setCueSlot(cue, level);
    }

    private void superRemoveBuildItem(byte index, app.progression.ThrowingRunnable callback) {
        super.removeBuildItem(index, callback);
    }

    public final void closeConnection() {
        // Clearing the field makes ensureConnected open a new connection and stops
        // removePendingRequest from scheduling its delayed task.
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    @Override
    public final String getName() {
        return profile2 == null ? null : profile2.name;
    }

    @Override
    public final String getNickname() {
        return profile2 == null ? null : profile2.nationality;
    }

    /**
     * Returns true when the response was handled here as a failure, and false when the caller
     * should go on and process it. A null response means the connection dropped: the timer is
     * cancelled, the request is put back at the head so it is retried before newer ones, and a
     * wait dialog is shown if the board is not online. An error that is null or empty counts as
     * success. OutOfSync and InvalidMatchState only show a dialog and do not requeue.
     * InvalidSession requeues like a lost connection. Any other code returns false and is left to
     * the caller.
     */
    public final boolean handleResponse(JsonValue jsonValue, PendingRequest pendingRequest) {
        if (jsonValue == null) {
            if (retryTask != null) {
                retryTask.cancel();
                retryTask = null;
            }
            if (pendingRequest != null)
                requestQueue.addFirst(pendingRequest);
            AppHelper.createAlert(0x13, AppHelper.getText("CONNECTION_LOST"));
            final ImagePicker rootScreen = AppHelper.getBoard();
            if (rootScreen != null && !rootScreen.isOnline())
                AppHelper.showWaitDialog();
            return true;
        }

        final String errCode = jsonValue.getString("error", null);
        if (errCode == null || errCode.isEmpty())
            return false;

        switch (errCode) {
            case "OutOfSync":
                AppHelper.showDialog(new ErrorDialog(AppHelper.getText("ALERT"), errCode));
                return true;

            case "InvalidMatchState":
                AppHelper.showDialog(new InvalidMatchStateDialog(AppHelper.getText("ALERT"), errCode));
                return true;

            case "InvalidSession":
                if(retryTask != null) {
                    retryTask.cancel();
                    retryTask = null;
                }
                if (pendingRequest != null)
                    requestQueue.addFirst(pendingRequest);
                AppHelper.createAlert(0x13, AppHelper.getText("ERROR." + errCode));
                return true;
            default:
                return false;
        }
    }

    public final void registerHandlers(SetBackedBase eventDispatcher) {
        ((HashMap) eventDispatcher.handlers).clear();
        eventDispatcher.register(new PushEventHandler(this, 0));
        eventDispatcher.register(new PushEventHandler(this, 2));
        eventDispatcher.register(new PushEventHandler(this, 1));
        eventDispatcher.register(new PushEventHandler(this, 3));
        eventDispatcher.register(new PushEventHandler(this, 4));
        eventDispatcher.register(new ClientCommandHandler(4));
        eventDispatcher.register(new ClientCommandHandler(2));
        eventDispatcher.register(new ClientCommandHandler(0));
        eventDispatcher.register(new ClientCommandHandler(6));
        eventDispatcher.register(new ClientCommandHandler(1));
        eventDispatcher.register(new ClientCommandHandler(3));
        eventDispatcher.register(new ClientCommandHandler(7));
    }

    public final void addPendingRequest(Object o) {
        synchronized (pendingRequests) {
            pendingRequests.add(o);
        }
    }

    public final void removePendingRequest(Object o) {
        synchronized (pendingRequests) {
            // A null argument skips the removal but still runs the empty check, so a caller can
            // trigger the delayed task without removing anything.
            if (o != null)
                pendingRequests.remove(o);
            // Không còn request chờ: hẹn tác vụ sau 1 giây.
            if (connection != null && pendingRequests.isEmpty())
                AppHelper.scheduleDelayed(new SessionRunnable(this, 2), 1.0F);
        }
    }

    public final void enqueueRequest(String endpoint, JsonValue payload, app.api2.ResponseHandler callback, boolean autoRemove) {
        synchronized (requestQueue) {
            // Mỗi request mới đặt lại hẹn giờ 10 giây.
            if (retryTask != null) {
                // The timer is cancelled even after dispose; because the method then returns
                // before rescheduling, no timer stays armed once the client is disposed.
                retryTask.cancel();
            }
            if (disposed)
                return;

            PendingRequest req = new PendingRequest();
            req.name = endpoint;
            req.data = payload;
            req.callback = callback;
            // autoRemove is later passed as the last argument of sendCommand, but only for
            // requests that have a callback.
            req.done = autoRemove;

            requestQueue.add(req);
            retryTask = AppHelper.scheduleDelayed(new SessionRunnable(this, 3), 10.0F);
        }
        // Called outside the lock; if another request is already in flight, this new one simply
        // waits in the queue.
        sendNextRequest();
    }

    public final void sendNextRequest() {
        synchronized(requestQueue) {
            // Chỉ cho phép 1 request bay tại một thời điểm (sequential queue pattern).
            if (inFlight <= 0 && !requestQueue.isEmpty()) {
                inFlight++;
                // inFlight was raised above, so while the login through runRewardedAd is running,
                // other calls send nothing and the queue keeps its order.
                if (profile2 == null) {
                    // Chưa có phiên đăng nhập.
                    runRewardedAd(
                        new SessionRunnable(this, 4),
                        new SessionRunnable(this, 5),
                        true
                    );
                } else {
                    PendingRequest pending = (PendingRequest) requestQueue.pollFirst();
                    if (pending == null) {
                        // Không lấy được request; giảm bộ đếm và bỏ qua lần này.
                        inFlight--;
                    } else {
                        if (pending.data == null) {
                            // A request queued without a payload still needs an object to carry
                            // the credentials.
                            pending.data = new JsonValue();
                        }

                        // Đính kèm session ID + secret vào payload của mỗi request.
                        pending.data.set("sid", profile2.sessionId.longValue());
                        pending.data.set("secret", profile2.secret.longValue());

                        if (pending.callback != null) {
                            // inFlight is not lowered here, so the next request waits until this
                            // request's response path runs.
                            connector.sendCommand(pending.name, pending.data, new ResultDispatcher(23, this, pending), pending.done);
                        } else {
                            // A request with no callback expects no reply: it is always sent with
                            // true, its slot is released at once, and the next request goes out
                            // right away. For example, three callback-less requests in a row are
                            // all sent from one call. The nested lock is the same monitor and is
                            // re-entrant.
                            connector.sendCommand(pending.name, pending.data, null, true);
                            synchronized(requestQueue) {
                                inFlight--;
                            }
                            sendNextRequest();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void claimChallengeBonus(long time, RewardHandler callback) {
        enqueueRequest("ClaimFriendGift", new JsonValue().add("time", time), new ResponseHandler(7, this, callback), true);
    }

    @Override
    public final void setNickname(String newNick) {
        // Changes only the local profile and notifies listeners; no request is sent.
        profile2.nationality = newNick;
        this.notifyListeners(this, "nationality-changed", null, null);
    }

    @Override
    public final void claimItemRewards(Object itemId, ThrowingConsumer callback) {
        JsonValue payload = new JsonValue();
        // A null id sends an empty payload, with no id key.
        if (itemId != null)
            payload.add("id", JsonValue.from(itemId));
        this.enqueueRequest("ClaimInventoryItem", payload, new ItemClaimCallback(this, (ActionCallback) callback), true);
    }

    @Override
    public final void setPhotoId(String newPhoto) {
        profile2.photo = newPhoto;
        this.notifyListeners(this, "photo-changed", null, null);
    }

    @Override
    public final void setAvatarIndex(byte newIndex) {
        profile2.photoFrame = newIndex;
        this.notifyListeners(this, "photo-frame-changed", null, null);
    }

    @Override
    public final void claimInviteReward(RewardHandler callback) {
        this.enqueueRequest("ClaimInviteReward", null, new ResponseHandler(5, this, callback), true);
    }

    @Override
    public final void speedUpConstruction(byte index, Resource resource, ThrowingConsumer callback) {
        LootBoxReward lootBox = this.buildQueue.getLootBox(index);
        if (lootBox == null) {
            // No loot box at that index: the callback runs at once with 0 and no request is sent.
            AppHelper.invokeSafely(callback, 0, true);
        } else {
            this.enqueueRequest("SpeedUpLootBox", new JsonValue().add("index", index).add("resource", resource.name()), new PurchaseCallback(this, resource, index, lootBox, callback), true);
        }
    }

    @Override
    public final void collectBuild(byte index, LootBoxCallback callback) {
        this.enqueueRequest("ClaimLootBox", new JsonValue().add("index", index), new ItemCallback(this, index, callback, 1), true);
    }

    @Override
    public final void resetPendingReward(Campaign campaign, CampaignStage stage, ThrowingConsumer callback) {
        JsonValue payload = new JsonValue();
        payload.add("campaign", campaign.code);
        payload.add("stage", stage.code);
        this.enqueueRequest("StartCampaignStage", payload, new CallbackHandler(callback, 5), true);
    }

    @Override
    public final void claimMissions(Schedule schedule, Statistic statistic, ThrowingConsumer callback) {
        JsonValue payload = new JsonValue();
        payload.add("schedule", schedule.code);
        if (statistic != null) {
            payload.add("statistics", statistic.code);
        }

        this.enqueueRequest("ClaimMissionRewards", payload, new app.game.ResponseHandler(this, schedule, callback, 7), true);
    }

    @Override
    public final void selectFloor(String rule, byte floor, FloorExitHandler callback) {
        this.enqueueRequest("StartTowerFloor", new JsonValue().add("rule", rule).add("floor", floor), new CallbackHandler(callback, 6), true);
    }

    @Override
    public final void claimOnlineBonus(boolean adsWatched, RewardCallback callback) {
        // The seconds that the online-bonus tracker has accumulated are sent, so the server can
        // check the claim.
        float onlineDuration = this.onlineBonus.savedSeconds;
        JsonValue payload = new JsonValue();
        payload.add("onlineDuration", onlineDuration);
        payload.add("adsWatched", adsWatched);
        this.enqueueRequest("ClaimOnlineBonusChest", payload, new ResponseHandler(10, this, callback), true);
    }

    @Override
    public final void claimRateAppReward(ThrowingConsumer callback) {
        this.enqueueRequest("ClaimRateAppReward", null, new ResponseHandler(8, this, callback), true);
    }

    @Override
    public final void toggleAutoReplenish(Cue cue) {
        JsonValue payload = new JsonValue();
        payload.add("cue", cue.id);
        this.enqueueRequest("ToggleCueAutoReplenish", payload, new ClaimCallback(this, cue, 1), true);
    }

    @Override
    public final void cancelFloorReward(String rule, byte floor, boolean adsWatched) {
        JsonValue payload = new JsonValue();
        payload.add("rule", rule);
        payload.add("floor", floor);
        payload.add("adsWatched", adsWatched);
        payload.add("done", true);
        // The done=true form of FinishTowerFloor, sent with adsWatched; claimFloorReward sends the
        // same command with done=false and a result.
        this.enqueueRequest("FinishTowerFloor", payload, new ProfileCallback(this, 0), true);
    }

    @Override
    public final void claimTrophyReward(ThrowingConsumer callback) {
        JsonValue payload = new JsonValue();
        payload.add("adsWatched", false, false);

        this.enqueueRequest("ClaimTrophyReward", payload, new ResponseHandler(13, this, callback), true);
    }

    @Override
    public final void setLanguageCode(String value) {
        // This writes to the same file that getSessionToken reads, replacing its contents (append
        // is false); parent folders are created on the first write.
        FileHandle handle = this.saveFile();
        if (!handle.parent().exists()) {
            handle.parent().mkdirs();
        }
        handle.writeString(value, false);
    }

    @Override
    public final void saveAll(app.progression.ThrowingRunnable action, ThrowingConsumer callback) {
        JsonValue payload = new JsonValue();
        AppHelper.game.getClass();

        // The platform value is fixed; requestClearUserData resends this exact request through
        // saveAll.
        this.enqueueRequest("ClearData", payload.add("platform", "android"), new app.game.ResponseHandler(this, action, callback, 11), true);
    }

    @Override
    public final void runRewardedAd(Runnable whenLoggedIn, Runnable whenNotLoggedIn, boolean eventually) {
        AppHelper.resetIdleTimer();
        // whenLoggedIn is handed to the result path of the connection attempt, and whenNotLoggedIn
        // runs through the error task.
        connectWithRetry(eventually, new ResultDispatcher(22, this, whenLoggedIn), new DispatchTask(whenNotLoggedIn, 5));
    }

    @Override
    public final void useCue(Cue cue) {
        JsonValue payload;

        // Energy is consumed only for cues that have an energy cap, are available, are not
        // depleted and only when the player lacks the cueCharger perk; in every other case nothing
        // happens.
        if (cue.maxEnergy > 0) {
            CueData state = this.cueStates.getCueData(cue);
            if (state.isAvailable() && !state.isEnergyDepleted()) {
                ItemType charger = ItemType.cueCharger;
                if (!this.profile.hasPerk(charger)) {
                    payload = new JsonValue();
                    payload.add("cue", cue.id);
                    // Sent without a callback, so sendNextRequest sends it and moves on. The local
                    // energy is lowered at once on the next line, without waiting for the server.
                    this.enqueueRequest("ConsumeCueEnergy", payload, null, true);
                    this.consumeCueEnergy(cue);
                }
            }
        }
    }

    public final void ensureConnected(ThrowingConsumer then) {
        // An open, connected connection is reused; otherwise a new session is opened and then
        // receives the callback.
        if (connection != null && connection.isConnected())
            AppHelper.invokeSafely(then, connection, true);
        else {
            AppHelper.resetIdleTimer();
            this.connectSession(new ResultDispatcher(21, this, then));
        }
    }

    @Override
    public final void sendRequest(Campaign campaign, int milestone, boolean adsWatched, ResultDispatcher callback) {
        JsonValue payload = new JsonValue()
                .add("campaign", campaign.code)
                .add("milestone", milestone)
                .add("adsWatched", adsWatched);
        this.enqueueRequest("ClaimMilestoneChest", payload, new ResultCallback(this, campaign, milestone, callback, 0), true);
    }

    @Override
    public final void claimOneTimeReward(TutorialStage stage, ActionCallback2 callback) {
        JsonValue payload = new JsonValue();
        payload.add("stage", stage.code);
        this.enqueueRequest("FinishTutorial", payload, new app.game.ResponseHandler(this, stage, callback, 6), true);
    }

    @Override
    public final void onResult(Object source, Object value, String event) {
        // isLoggedIn is true when profile2 is null, so this fires only for a profile that exists
        // but is not refined. The flag is set only when the action is queued, so later
        // placeChanged events are ignored.
        if (!placeChangedNotified && "placeChanged".equals(event)) {
            if (!isLoggedIn()) {
                AppHelper.enqueueAction(
                    new ActionCallback2(this, 26)
                );
                placeChangedNotified = true;
            }
        }
    }

    @Override
    public final void trackEvent(String eventName, HashMap attributes, JsonValue measurements) {
        // The caller's map is modified: playerName is added to it, and it is null when no one is
        // logged in.
        attributes.put("playerName", getName());
        this.enqueueRequest(
                "FbSilentShare",
                new JsonValue().add("key", eventName).add("attrs", TextFormat.toJson(attributes)).add("data", measurements),
                new ProtocolHandler(2), true
        );
    }

    @Override
    public final void claimReward(ShopItem item, int quantity, EventBuffer purchase, ThrowingConsumer callback) {
        JsonValue payload = new JsonValue();
        payload.add("shopItem", item.code);
        payload.add("shop", item.shop.code);
        payload.add("quantity", quantity);
        // Store purchase details are added only for a real purchase; without one the payload holds
        // just the item, shop and quantity.
        if (purchase != null) {
            payload.add("source", "ggplay");
            payload.add("developerPayload", (String) purchase.hitSound);
            payload.add("consumed", false);
            payload.add("paymentActionType", (String) null);
            payload.add("paymentId", (String) purchase.pendingTimestamps);
            payload.add("productId", (String) purchase.pendingEvents);
            payload.add("purchasePlatform", (String) null);
            payload.add("purchasePriceCurrency", (String) null);
            payload.add("purchasePriceAmount", 0F);
            payload.add("purchaseTime", purchase.lastEventTime);
            payload.add("purchaseToken", (String) purchase.measurementContext);
            payload.add("signedRequest", (String) null);
        }
        this.enqueueRequest("BuyShopItem", payload, new ResultCallback(this, item, quantity, callback, 1), true);
    }

    @Override
    public final void purchase(Branch shop, ThrowingConsumer callback) {
        // Locking on this (and then requestQueue inside enqueueRequest) makes check-and-insert
        // atomic, so a second caller for the same shop joins the existing list instead of sending
        // another RetrieveShopInventory. Example: two calls for one shop give one request and two
        // listeners.
        synchronized(this) {
            List listeners = (List) shopListeners.get(shop);
            if (listeners == null) {
                listeners = new LinkedList();
                shopListeners.put(shop, listeners);
                listeners.add(callback);
                JsonValue payload = new JsonValue();
                payload.add("shop", shop.code);
                this.enqueueRequest("RetrieveShopInventory", payload, new ResponseHandler(12, this, shop), true);
            } else {
                listeners.add(callback);
            }
        }
    }

    @Override
    public final void requestStage(Schedule schedule, app.replay.ResultCallback callback) {
        // Same coalescing as purchase, keyed by schedule, with missionListeners.
        synchronized(this) {
            List listeners = (List) missionListeners.get(schedule);
            if (listeners == null) {
                listeners = new LinkedList();
                missionListeners.put(schedule, listeners);
                listeners.add(callback);
                JsonValue payload = new JsonValue();
                payload.add("schedule", schedule.code);
                this.enqueueRequest("RetrieveMissionInventory", payload, new ResponseHandler(14, this, schedule), true);
            } else {
                listeners.add(callback);
            }
        }
    }

    @Override
    public final void purchaseCollectible(Branch shop, CallbackAdapter callback) {
        JsonValue payload = new JsonValue();
        payload.add("shop", shop.code);
        this.enqueueRequest("RefreshShopInventory", payload, new app.game.ResponseHandler(this, shop, callback, 9), true);
    }

    @Override
    public final void claimAchievements(AchievementGroup group, String achievement, ResultDispatcher callback) {
        JsonValue payload = new JsonValue();
        payload.add("group", group.code);
        payload.add("achievement", achievement);
        enqueueRequest("ClaimAchievementRewards", payload, new ResponseHandler(9, this, callback), true);
    }

    @Override
    public final void removeBuildItem(byte index, app.progression.ThrowingRunnable callback) {
        this.enqueueRequest("RemoveLootBox", new JsonValue().add("index", index), new ItemCallback(this, index, callback, 2), true);
    }

    @Override
    public final void onCueDepleted(Cue cue) {
        CueData state = this.cueStates.getCueData(cue);
        // Example: with remainEnergy 3 and maxEnergy 5, ReplenishCue is sent; with 5 of 5, nothing
        // is sent.
        boolean full = state.remainEnergy >= state.cueType.maxEnergy;
        if (!full) {
            JsonValue payload = new JsonValue();
            payload.add("cue", cue.id);
            this.enqueueRequest("ReplenishCue", payload, new ClaimCallback(this, cue, 0), true);
        }
    }

    @Override
    public final void claimBonusStages(Integer dayFilter, ResultDispatcher resp) {
        JsonValue payload = new JsonValue();
        // With no filter the payload is empty and the server decides which days to claim.
        if (dayFilter != null) {
            payload.add("dayFilter", dayFilter);
        }
        enqueueRequest("ClaimAttendanceRewards", payload, new ResponseHandler(11, this, resp), true);
    }

    @Override
    public final void cancelPendingReward(CampaignStage stage, boolean adsWatched) {
        JsonValue payload = new JsonValue();
        payload.add("campaign", stage.campaign.code);
        payload.add("stage", stage.code);
        payload.add("adsWatched", adsWatched);
        payload.add("done", true);
        this.enqueueRequest("FinishCampaignStage", payload, new ProfileCallback(this, 1), true);
    }

    @Override
    public final void loadState(JsonValue value) {
        // Runs the value through the error checks with no request to requeue; a null value
        // therefore only shows the connection-lost alert and the wait dialog.
        handleResponse(value, null);
    }

    @Override
    public final void claimFloorReward(String ruleCode, byte floor, byte result, ThrowingConsumer callback, BundleRestorer restorer) {
        JsonValue payload = new JsonValue();
        payload.add("rule", ruleCode);
        payload.add("floor", floor);
        payload.add("result", result);
        payload.add("done", false);
        // done=false with a result; the ChestCallback receives the reward and the restorer.
        this.enqueueRequest("FinishTowerFloor", payload, new ChestCallback(callback, restorer, 0), true);
    }

    @Override
    public final void collectTierRewards(CampaignStage stage, byte result, ThrowingConsumer callback, BundleRestorer restorer) {
        JsonValue payload = new JsonValue();
        payload.add("campaign", stage.campaign.code);
        payload.add("stage", stage.code);
        payload.add("result", result);
        payload.add("done", false);
        this.enqueueRequest("FinishCampaignStage", payload, new ChestCallback(callback, restorer, 1), true);
    }

    /**
     * Opens a session and passes the result to then; used by ensureConnected.
     */
    public abstract void connectSession(ResultDispatcher then);

    @Override
    public final String getPlayerId() {
        // Both getters return null before login and after dispose.
        return this.profile2 == null ? null : this.profile2.locale;
    }

    @Override
    public final Long getCurrentTime() {
        return this.profile2 == null ? null : this.profile2.playerId;
    }

    @Override
    public final void setCueSlot(Cue cue, byte newLevel) {
        JsonValue payload = new JsonValue();
        payload.add("cue", cue.id);
        payload.add("newLevel", newLevel);
        // A confirmed response reaches GameController.setCueSlot through callSuperLevelUpCue.
        this.enqueueRequest("LevelUpCue", payload, new ItemCallback(this, cue, newLevel), true);
    }

    /**
     * Used by runRewardedAd; eventually is passed through unchanged.
     */
    public abstract void connectWithRetry(boolean eventually, ResultDispatcher then, DispatchTask onError);

    @Override
    public final void playRewardedAd(ThrowingConsumer onSuccess, ThrowingConsumer onFailure) {
        super.playRewardedAd(new ResultDispatcher(24, this, (app.game.ResultHandler) onSuccess), onFailure);
    }

    @Override
    public final void activateCue(Cue cue, ActionCallback2 callback) {
        // The active cue is set locally before the server answers.
        this.cueStates.activeCueState.activeCue = cue;
        JsonValue payload = new JsonValue();
        payload.add("cue", cue.id);
        this.enqueueRequest("ChangeCue", payload, new app.game.ResponseHandler(this, cue, callback, 8), true);

    }

    @Override
    public final boolean isLoggedIn() {
        // Trả về true nếu chưa có profile hoặc profile đã được "refined".
        return this.profile2 == null || this.profile2.profileRefined;
    }

    @Override
    public final void loadExtraData(ResultDispatcher callback) {
        this.enqueueRequest("ClaimExclusiveGiftReward", null, new ResponseHandler(6, this, callback), true);
    }

    @Override
    public final void showRewardedAd(ResultDispatcher onData, ThrowingConsumer onFailure) {
        if (this.profile2 != null) {
            JsonValue cached = this.profile2.data;
            // Data that arrived with the login is handed out only once; later calls fetch it again
            // with GetPlayerData.
            this.profile2.data = null;
            if (cached != null) {
                AppHelper.invokeSafely(onData, cached, true);
                return;
            }
        }

        this.enqueueRequest("GetPlayerData", null, new ResponseHandler(onData, false, onFailure, 16), true);
    }

    @Override
    public final void changeName(String newName, String newNickname, CallbackAdapter callback) {
        // A field counts as unchanged when it is null, empty or equal to the current value.
        // Example: the same name with an empty nickname reports FALSE without sending anything.
        boolean nameNotChanged = (newName == null || newName.isEmpty() || newName.equals(this.getName()));
        boolean nicknameNotChanged = (newNickname == null || newNickname.isEmpty() || newNickname.equals(this.getNickname()));
        if (nameNotChanged && nicknameNotChanged) {
            AppHelper.invokeSafely(callback, Boolean.FALSE, true);
            return;
        }

        JsonValue payload = new JsonValue();

        // Only non-empty fields are sent, so a change to one field leaves the other out of the
        // payload.
        if (newName != null && !newName.isEmpty())
            payload.add("name", newName);

        if (newNickname != null && !newNickname.isEmpty())
            payload.add("nationality", newNickname);

        enqueueRequest("ChangeName", payload, new ResponseHandler(15, this, callback), true);
    }

    @Override
    public final String getPhotoId() {
        return this.profile2 == null ? null : this.profile2.photo;
    }

    @Override
    public final byte getAvatarIndex() {
        // Without a profile the frame is 0, so the frame comparisons in updateProfileIfChanged and
        // sendSecureMessage treat 0 as the current frame.
        return this.profile2 == null ? (byte) 0 : this.profile2.photoFrame;
    }

    @Override
    public final void updateRemoteProfile(String name, String photo, byte frame, String nickname) {
        JsonValue payload = new JsonValue();
        payload.add("name", name);
        payload.add("photo", photo);
        payload.add("photoFrame", frame);
        payload.add("nationality", nickname);
        enqueueRequest("RefineProfile", payload, new ProfileCallback(this, 2), true);
    }

    @Override
    public final void updateProfileIfChanged(String photoId, Byte avatarIndex, app.ui4.ResultHandler callback) {
        boolean photoNotChanged = (photoId == null || photoId.isEmpty() || photoId.equals(this.getPhotoId()));
        // The photo follows the same unchanged rule as changeName. The frame is compared by value,
        // and photoFrame is always sent.
        boolean avatarIndexNotChanged = (avatarIndex.byteValue() == this.getAvatarIndex());
        if (photoNotChanged && avatarIndexNotChanged) {
            AppHelper.invokeSafely(callback, Boolean.FALSE, true);
            return;
        }

        JsonValue payload = new JsonValue();
        if (photoId != null && !photoId.isEmpty()) {
            payload.add("photo", photoId);
        }
        payload.add("photoFrame", avatarIndex);

        enqueueRequest("ChangePhoto", payload, new PhotoUpdateCallback(this, callback, 0), true);
    }

    @Override
    public final void applyRewardEffect(SaveableModule module) {

    }

    @Override
    public final void sendSecureMessage(byte[] photoBytes, Byte frame, app.ui4.ResultHandler callback) {
        // Without new bytes and with the same frame, FALSE is reported and no request is sent.
        boolean unchanged = photoBytes == null && frame.byteValue() == this.getAvatarIndex();
        if (unchanged) {
            AppHelper.invokeSafely(callback, Boolean.FALSE, true);
        } else {
            JsonValue payload = new JsonValue();
            if (photoBytes != null) {
                // Raw image bytes go as a Base64 string, and photoUploaded marks the photo as
                // upload data.
                payload.add("photo", new String(Base64Coder.encode(photoBytes))).add("photoUploaded", true);
            }

            payload.add("photoFrame", frame);
            enqueueRequest("ChangePhoto", payload, new PhotoUpdateCallback(this, callback, 1), true);
        }
    }

    @Override
    public final void uploadSaveData(String name, byte[] photoBytes, byte frame, String nationality) {
        JsonValue payload = new JsonValue();
        payload.add("name", name);
        if (photoBytes == null) {
            // Without an uploaded image, getDeviceId() is sent as the photo value.
            payload.add("photo", getDeviceId());
        } else {
            payload.add("photo", new String(Base64Coder.encode(photoBytes)));
            payload.add("photoUploaded", true);
        }

        payload.add("photoFrame", frame);
        payload.add("nationality", nationality);

        this.enqueueRequest("RefineProfile", payload, new ProfileCallback(this, 2), true);
    }

    @Override
    public final String getSessionToken() {
        FileHandle handle = this.saveFile();
        // Returns the string last written by setLanguageCode, or null when the file is missing.
        return handle != null && handle.exists() ? handle.readString() : null;
    }

    @Override
    public final void setName(String newName) {
        // Changes only the local profile; no request is sent.
        profile2.name = newName;
        notifyListeners(this, "name-changed", null, null);
    }

    /**
     * Per-player local file; for example, getCurrentTime returning 42 gives
     * user/online/client/42/onlineDuration.json. Before login that segment is the text null.
     */
    private FileHandle saveFile() {
        String folder = "user/online/";
        StringBuilder builder = new StringBuilder();
        builder.append("client/");
        builder.append(this.getCurrentTime());
        builder.append("/onlineDuration");
        String relative = builder.toString();
        builder = new StringBuilder();
        builder.append(folder);
        builder.append(relative);
        builder.append(".json");
        String path = builder.toString();
        return Gdx.files.local(path);
    }
}
