/*
 * Dispatches callbacks by an integer kind fixed at construction: accept(arg) switches on kind and
 * casts target, payload and arg to whatever that branch expects, so each kind must be built with
 * matching objects or the casts throw ClassCastException. Branches write fetched bytes to a file,
 * relay HTTP results to the main thread, show reward-claim popups, send websocket requests, wire a
 * session client once a profile arrives, evaluate mission batches and reload game modules from
 * JSON. Some branches chain further: cases 3, 6 and 8 hand the screen to a ResultDispatcher held
 * in payload, and the default branch builds a kind-28 dispatcher whose case then updates the
 * attendance page.
 */
package app.dispatch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.JsonValue;

import app.concurrent.MainThreadTask;

import app.game.UiFactory;
import app.game.AppHelper;
import app.game.DelayedCallback;
import app.game.LoginScreen;
import app.game.ResponseHandler;
import app.game.DispatchRunnable;

import app.dispatch2.MultiTask;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import ads.ShareHandler;
import ads.FacebookSocialPlatform;

import app.game2.MissionRewardCallback;
import app.game2.UserMissionData;
import app.game2.NamedRewardList;
import app.game2.Shop;
import app.game2.AchievementGroupProgress;
import app.game2.CalendarState;
import app.game2.MissionBatch;
import app.game2.SaveableModule;
import app.game2.ChestReward;

import app.network.handlers.PlayerProfile;
import app.network.handlers.OnlineSessionClient;

import app.ui4.ShopPanel3;
import app.ui4.ActionCallback;
import app.ui4.FadeOutCallback;
import app.ui4.AttendanceDayButton;
import app.ui4.AttendancePage;
import app.ui4.RewardDialog;
import app.ui4.MilestoneDialog;
import app.task.ActionScript;

/**
 * Implements ThrowingConsumer so one instance can go to any API that expects such a consumer; the
 * behavior depends only on kind.
 */
public final class ResultDispatcher implements app.progression.ThrowingConsumer {
    /**
     * Selects the switch branch; 0 to 29 each have a case, and every other value runs the default
     * branch.
     */
    public final int kind;
    /**
     * Per-branch context object, such as a file callback, screen, session client, panel or button;
     * its type is set by kind.
     */
    public final Object target;
    /**
     * Per-branch extra value, often the follow-up callback or runnable to invoke after the
     * branch's own work.
     */
    public final Object payload;

    /**
     * Stores the three values unchanged; nothing is checked here, so a mismatch surfaces only when
     * accept casts them.
     */
    public ResultDispatcher(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The checked exceptions are declared by the interface; branches that call other consumers
     * (17, 20, 23, 24) let them propagate, and case 0 can raise IOException while writing.
     */
    @Override
    public final void accept(Object arg)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Scratch locals shared across branches; result doubles as a non-null flag in cases 0, 17,
        // 18 and 19 before list or output is used.
        String arenaCode = null;
        int count = 0;
        OutputStream output = null;
        LinkedList list = null;
        Object result = null;
        switch (kind) {
        // Writes fetched bytes to the FileHandle in payload and then passes them to the callback
        // in target.
        case 0:
            FileHandle file = (FileHandle) payload;
            byte[] bytes = (byte[]) arg;
            app.replay.ActionCallback2 callback = (app.replay.ActionCallback2) target;
            // Only payloads up to 393216 bytes are written to the file.
            if (bytes != null && bytes.length <= 393216) {
                try {
                    // write(false) opens the file for overwrite, not append, so any earlier
                    // content is replaced.
                    output = file.write(false);
                    result = output;
                    output.write(bytes);
                } finally {
                    // result is set only once the stream exists, so close is attempted only if the
                    // file was opened; a close failure is printed and swallowed, while a write
                    // failure propagates and skips the callback.
                    if (result != null) {
                        try {
                            output.close();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                // Reached only after the write completes, so the callback gets the same bytes that
                // were stored.
                callback.accept(bytes);
            } else {
                // A null array or one over the size limit leaves the file untouched and reports
                // null, e.g. 400000 bytes takes this path.
                callback.accept(null);
            }
            break;
        // Relays an HTTP response to the callback in target on the main thread via a kind-5
        // MainThreadTask; with a null callback nothing happens.
        case 1:
            Net.HttpResponse response = (Net.HttpResponse) arg;
            app.game.DomainCheckCallback callback2 = (app.game.DomainCheckCallback) target;
            if (callback2 != null) {
                if (response != null) {
                    HttpStatus status = response.getStatus();
                    int resultCode = status.getStatusCode();
                    // Only 2xx counts as success, e.g. 204 passes the body while 304 or 500 falls
                    // to the else branch.
                    if (resultCode >= 200 && resultCode < 300) {
                        result = response.getResultAsString();
                        AppHelper.postToMain(new MainThreadTask(5, callback2, result));
                    } else {
                        PrintStream out = System.out;
                        String resultAsString = response.getResultAsString();
                        // payload is cast to String and used only as a label in the log line.
                        out.println((String)this.payload + " res: " + resultAsString);
                        // result is still null here, so a failed request reaches the callback as
                        // null, the same as a missing response.
                        AppHelper.postToMain(new MainThreadTask(5, callback2, result));
                    }
                } else {
                    AppHelper.postToMain(new MainThreadTask(5, callback2, result));
                }
            }
            break;
        // Shows an exclusive-gift claim for a chest reward, otherwise calls the runnable in
        // payload directly.
        case 2:
            ChestReward reward = (ChestReward) arg;
            app.game.GameApp gameApp = (app.game.GameApp) target;
            // getClass() throws NullPointerException at once if target is null, before any reward
            // work starts.
            gameApp.getClass();
            app.progression.ThrowingRunnable callback3 = (app.progression.ThrowingRunnable) payload;
            if (reward != null && !reward.isEmpty()) {
                HashMap paramsMap = new HashMap();
                paramsMap.put("reward", reward.describe(gameApp.player, 1.0F));
                // The follow-up runnable is wrapped in a kind-2 DelayedCallback and handed to the
                // popup rather than called here.
                UiFactory.showRewardClaim(gameApp.player, reward, "EXCLUSIVE_GIFT_REWARD", paramsMap, new DelayedCallback(callback3, 2));
            } else {
                // A null or empty reward shows no popup and the follow-up is invoked through
                // callSafely instead.
                AppHelper.callSafely(callback3, true);
            }
            break;
        // Checks that the login screen holds a profile before forwarding the arena screen to the
        // dispatcher in payload.
        case 3:
            app.api2.ArenaScreen screen = (app.api2.ArenaScreen) arg;
            PlayerProfile player = ((LoginScreen) target).profile2;
            ResultDispatcher dispatcher = (ResultDispatcher) payload;
            if (player == null) {
                // On a missing profile the screen is closed and the dispatcher still runs, but
                // with null, so it must handle a null screen.
                AppHelper.createAlert(0, "Create ws connection failed");
                if (screen != null) {
                    screen.close();
                }
                AppHelper.invokeSafely(dispatcher, null, true);
            } else {
                AppHelper.invokeSafely(dispatcher, screen, true);
            }
            break;
        // Persists a newly unlocked arena and shows its unlock popup.
        case 4:
            Runnable runnable = (Runnable) arg;
            Preferences preferences = Gdx.app.getPreferences("setting");
            app.game2.Arena arena = (app.game2.Arena) target;
            preferences.putString("arenaCode", arena.code);
            // Flushing writes the preference at once instead of waiting for the next automatic
            // save.
            preferences.flush();
            HashMap paramsMap = new HashMap();
            paramsMap.put("arena", arena.getDisplayName());
            paramsMap.put("arenaCode", arena.code);
            app.ui.ArenaImage image = new app.ui.ArenaImage(arena);
            // Both runnables go to one kind-1 DispatchRunnable attached to the popup: the
            // MultiTask from payload first, then the runnable from arg.
            Runnable[] tasks = new Runnable[]{(MultiTask) this.payload, runnable};
            UiFactory.createClaimPopup("ARENA_UNLOCKED",paramsMap , image, new DispatchRunnable(tasks, 1));
            AppHelper.playSound("reward_claimed_3");
            break;
        // Shows the cue-unlock popup, then decorates it with the cue level and a use button.
        case 5:
            Runnable dialogRunnable = (Runnable) arg;
            HashMap map = new HashMap();
            app.game2.Cue cue = (app.game2.Cue) target;
            map.put("cue", cue.getDisplayName());
            map.put("cueCode", cue.code);
            Runnable[] cueTasks = new Runnable[]{(MultiTask) this.payload, dialogRunnable};
            Group[] dialogResult = UiFactory.createClaimPopupForCue("CUE_UNLOCKED", map, cue, new DispatchRunnable(cueTasks, 1));
            // Relies on the popup returning at least three groups with a Stack at index 2; any
            // other layout throws here.
            UiFactory.addCueLevel((Stack) dialogResult[2], cue, (byte) 0);
            UiFactory.addUseButton(cue, dialogResult);
            AppHelper.playSound("unlock");
            break;
        // Same profile check as case 3 for the social platform, except that on failure the
        // dispatcher in payload is not run at all.
        case 6:
            app.api2.ArenaScreen screen2 = (app.api2.ArenaScreen) arg;
            PlayerProfile player2 = ((FacebookSocialPlatform) target).profile2;
            if (player2 == null) {
                AppHelper.createAlert(0, "Create ws connection failed");
                if (screen2 != null) {
                    screen2.close();
                }
            } else {
                AppHelper.invokeSafely((ResultDispatcher) payload, screen2, true);
            }
            break;
        // Installs the received profile on the social platform client, then starts its request
        // traffic.
        case 7:
            PlayerProfile profile = (PlayerProfile) arg;
            OnlineSessionClient client = (FacebookSocialPlatform) target;
            // The profile is set before the payload task, handler registration and request
            // sending, so each of them sees it.
            client.profile2 = profile;
            ((MultiTask) payload).run();
            client.registerHandlers(AppHelper.getApi());
            client.sendNextRequest();
            break;
        // Same as case 6, with the share handler as target.
        case 8:
            app.api2.ArenaScreen screen3 = (app.api2.ArenaScreen) arg;
            player2 = ((ShareHandler) target).profile2;
            if (player2 == null) {
                AppHelper.createAlert(0, "Create ws connection failed");
                if (screen3 != null) {
                    screen3.close();
                }
            } else {
                AppHelper.invokeSafely((ResultDispatcher) payload, screen3, true);
            }
            break;
        // Same as case 7, with the share handler as target.
        case 9:
            profile = (PlayerProfile) arg;
            client = (ShareHandler) target;
            client.profile2 = profile;
            ((MultiTask) payload).run();
            client.registerHandlers(AppHelper.getApi());
            client.sendNextRequest();
            break;
        // Sends EnterArena with the current rule and the arena from action.name; the response goes
        // to a kind-2 ResponseHandler.
        case 10:
            screen3 = (app.api2.ArenaScreen) arg;
            app.progression.NetworkAction action = (app.progression.NetworkAction) target;
            action.getClass();
            JsonValue params = (new JsonValue()).add("rule", AppHelper.game.ruleName);
            app.game2.Arena arena2 = (app.game2.Arena) action.name;
            // When action.name is null, arenaCode stays null and the "arena" entry is added with
            // that null value.
            if (arena2 != null) {
                arenaCode = arena2.code;
                result = arenaCode;
            }
            params = params.add("arena", arenaCode);
            screen3.send("EnterArena", params, new ResponseHandler(action, (OnlineSessionClient) payload, screen3, 2), true);
            break;
        // Shows a purchase reward popup for the shop item in match.target; payload must be a
        // non-null Integer quantity.
        case 11:
            reward = (ChestReward) arg;
            app.progression.MatchAction match = (app.progression.MatchAction) target;
            match.getClass();
            if (reward != null && !reward.isEmpty()) {
                HashMap paramsMap2 = new HashMap();
                app.game2.ShopItem item = (app.game2.ShopItem) match.target;
                paramsMap2.put("item", item.getDisplayName());
                Integer quantity = (Integer) this.payload;
                paramsMap2.put("quantity", String.valueOf(quantity));
                paramsMap2.put("itemCode", item.code);
                paramsMap2.put("itemIcon", item.icon);
                paramsMap2.put("shop", item.shop.getDisplayName());
                String messageId;
                // The quantity picks the message: 3 gives MULTIPLE_ITEM_BOUGHT, while 1 (or 0)
                // gives ITEM_BOUGHT.
                if (quantity.intValue() > 1) {
                    messageId = "MULTIPLE_";
                } else {
                    messageId = "";
                }
                messageId = messageId.concat("ITEM_BOUGHT");
                UiFactory.showRewardClaim((app.game3.GameController) match.owner, reward, messageId, paramsMap2, null);
            }
            break;
        // Sends CreatePrivateRoom using roomId as the rule and formatted call and cushion values
        // from userId and level; the reply goes to a kind-3 handler.
        case 12:
            screen3 = (app.api2.ArenaScreen) arg;
            app.progression.RequestAction requestAction = (app.progression.RequestAction) target;
            requestAction.getClass();
            params = (new JsonValue())
                    .add("rule", requestAction.roomId)
                    .add("callReq", app.text.StringFormat.formatCallReq(requestAction.userId), "none")
                    .add("cushionReq", app.text.StringFormat.formatCushionReq(requestAction.level), "none");
            screen3.send("CreatePrivateRoom", params, new ResponseHandler(requestAction, (OnlineSessionClient) payload, screen3, 3), true);
            break;
        // Sends EnterPrivateRoom with the room code taken from serverAction.name; the reply goes
        // to a kind-4 handler.
        case 13:
            screen3 = (app.api2.ArenaScreen) arg;
            app.progression.ServerAction serverAction = (app.progression.ServerAction) target;
            serverAction.getClass();
            params = (new JsonValue()).add("code", serverAction.name);
            screen3.send("EnterPrivateRoom", params, new ResponseHandler(serverAction, (OnlineSessionClient) payload, screen3, 4), true);
            break;
        // Records the player's answer in the holder's boolean array, then fades out the victory
        // dialog.
        case 14:
            Boolean subscriberPrompt = (Boolean) arg;
            app.holder.AdHolder adHolder = (app.holder.AdHolder) target;
            ((boolean[]) adHolder.value)[0] = subscriberPrompt.booleanValue();
            ((boolean[]) adHolder.value)[1] = true;
            ((app.progression.VictoryDialog) payload).fadeOut();
            break;
        // Stores a continue/decline choice in the TaggedBoolean before fading out the dialog; a
        // null arg throws while unboxing.
        case 15:
            Boolean val = (Boolean) arg;

            boolean continueClicked = val.booleanValue();
            TaggedBoolean taggedBoolean = (TaggedBoolean) target;

            taggedBoolean.value = continueClicked;

            ((app.progression.VictoryDialog) payload).fadeOut();
            break;

        // Saves the chosen challenge script into the campaign progress before forwarding it.
        case 16:
            app.task.ActionScript script = (app.task.ActionScript) arg;

            app.game3.CampaignSave campaign=(app.game3.CampaignSave)target;

            campaign.progress.challengeShape = script;
            campaign.save();

            // The field is read back after save(), so the consumer receives whatever value the
            // progress holds at that point.
            app.task.ActionScript chosen1 = campaign.progress.challengeShape;

            AppHelper.invokeSafely((app.progression.ThrowingConsumer) this.payload, chosen1, true);

            break;
        // Tells the consumer whether any mission in the batch is already complete for the module's
        // session.
        case 17:
            MissionBatch missionBatch = (MissionBatch) arg;
            SaveableModule module = (UserMissionData) target;
            module.getClass();
            if (missionBatch != null) {
                list = missionBatch.missions;
                result = list;
            }
            app.progression.ThrowingConsumer resultConsumer = (app.progression.ThrowingConsumer) payload;
            // result is tested first, so a null batch never reaches list.isEmpty(); a null or
            // empty batch reports FALSE.
            if (result == null || list.isEmpty()) {
                resultConsumer.accept(Boolean.FALSE);
            } else {
                for (app.game2.StatisticGoal goal : (Iterable<app.game2.StatisticGoal>) list) {
                    // Stops at the first reached goal: for goals [unreached, reached, reached]
                    // TRUE is sent after the second, and the return keeps the trailing FALSE from
                    // also running.
                    if (goal.isGoalReached(module.session)) {
                        resultConsumer.accept(Boolean.TRUE);
                        return;
                    }
                }
                resultConsumer.accept(Boolean.FALSE);
            }
            break;

        // Counts finished missions in the batch and hands the count to the ActionCallback in
        // payload.
        case 18:
            MissionBatch batch1 = (MissionBatch) arg;

            UserMissionData missionData = (UserMissionData) target;

            missionData.getClass();

            if (batch1 != null) {
                list = batch1.missions;
                result = list;
            }

            if (result != null && !list.isEmpty()) {
                for (app.game2.StatisticGoal goal : (LinkedList<app.game2.StatisticGoal>) list) {

                    long progress = goal.statistics.currentValue(missionData.session);

                    // A goal counts once its current value meets or passes the target, e.g. values
                    // 5, 10 and 12 against a goal of 10 give a count of 2.
                    if (progress >= goal.goal) {
                        count++;
                    }
                }
            }

            ((ActionCallback) payload).accept(count);

            break;

        // Collects unclaimed missions whose reward Localizer.find matches against the cue in
        // target.
        case 19:
            MissionBatch batch2 = (MissionBatch) arg;
            LinkedList resultList = new LinkedList();
            if (batch2 != null) {
                list = batch2.missions;
                result = list;
            }
            if (result != null && !list.isEmpty()) {
                for (app.game2.StatisticGoal goal : (LinkedList<app.game2.StatisticGoal>) list) {
                    if (!goal.claimed && app.locale.Localizer.find(goal.reward, (app.game2.Cue) target) != null) {
                        resultList.add(goal);
                    }
                }
            }
            ((MissionRewardCallback) payload).accept(resultList);
            break;

        // Loads a full game-state JSON into the controller, registering any cue and arena
        // definitions first.
        case 20:
            JsonValue json = (JsonValue) arg;
            app.game3.GameController controller = (app.game3.GameController) target;
            if (json.has("extra")) {
                JsonValue extra = json.get("extra");
                JsonValue cues = extra.get("cue");
                if (cues != null && !cues.isEmpty()) {
                    for (JsonValue cueJson : cues) {
                        app.game2.Cue parsedCue = new app.game2.Cue(cueJson);
                        // Entries go into the static lookup tables keyed by id and code; a
                        // repeated key overwrites the earlier definition.
                        app.game2.Cue.byId.put(parsedCue.id, parsedCue);
                        app.game2.Cue.byCode.put(parsedCue.code, parsedCue);
                    }
                }
                JsonValue arenas = extra.get("arena");
                if (arenas != null && !arenas.isEmpty()) {
                    for (JsonValue arenaJson : arenas) {
                        app.game2.Arena parsedArena = new app.game2.Arena(arenaJson);
                        app.game2.Arena.arenasByCode.put(parsedArena.code.toLowerCase(Locale.ENGLISH), parsedArena);
                    }
                }
            }
            // The profile is captured here because the listener list is cleared below and its
            // listener must be attached again.
            app.game3.SnapshotResetter previousProfile = controller.profile;
            app.game3.GameController.loadModule(previousProfile, json);
            app.game3.GameController.loadModule(controller.towerProgress, json);
            // Each campaign state held in starRewardStates is loaded from the same JSON.
            for (app.game3.CampaignState state : (Collection<app.game3.CampaignState>) controller.starRewardStates.values()) {
                app.game3.GameController.loadModule(state, json);
            }
            app.game3.GameController.loadModule(controller.itemStore, json);
            app.game3.GameController.loadModule(controller.missionState, json);
            app.game3.GameController.loadModule(controller.achievementState, json);
            app.game3.GameController.loadModule(controller.dailyBonus, json);
            app.game3.GameController.loadModule(controller.shop, json);
            app.game3.GameController.loadModule(controller.cueStates, json);
            app.game3.GameController.loadModule(controller.chipState, json);
            app.game3.GameController.loadModule(controller.wallet, json);
            app.game3.GameController.loadModule(controller.onlineBonus, json);
            app.game3.GameController.loadModule(controller.buildQueue, json);
            // Every listener is dropped and only the profile listener is re-added, so others
            // registered earlier must register again.
            controller.listeners.clear();
            controller.addListener(previousProfile, controller.profileListener);
            app.progression.ThrowingConsumer callback4 = (app.progression.ThrowingConsumer) payload;
            // The consumer is called only after all modules have loaded.
            callback4.accept(json);
            break;

        // Returns to the home screen, then logs in over the socket if both a screen and a profile
        // exist.
        case 21:
            screen3 = (app.api2.ArenaScreen) arg;

            OnlineSessionClient onlineclient = (OnlineSessionClient) target;

            onlineclient.getClass();

            AppHelper.goHome();

            if (screen3 == null || onlineclient.profile2 == null) {
                // A missing screen or profile shows the localized CONNECT_FAIL alert and sends
                // nothing.
                AppHelper.createAlert(0, AppHelper.getText("CONNECT_FAIL"));
            } else {
                JsonValue params1 = (new JsonValue()).add("platform", "android");

                params1 = params1.add("version", "1.0.0");

                params1 = params1.add("sid", onlineclient.profile2.sessionId);

                params1 = params1.add("secret", onlineclient.profile2.secret);

                // The reply goes to a kind-10 ResponseHandler that carries the consumer from
                // payload.
                screen3.send("Login", params1, new ResponseHandler(onlineclient, screen3, 
                                                                (app.progression.ThrowingConsumer) payload, 10), true);
            }
            break;

        // Returns home, installs the new profile and restarts request traffic; unlike case 7, a
        // null payload runnable is skipped.
        case 22:
            PlayerProfile newProfile = (PlayerProfile) arg;

            OnlineSessionClient session = (OnlineSessionClient) target;

            session.getClass();

            AppHelper.goHome();

            session.profile2 = newProfile;

            Runnable afterReset = (Runnable) payload;

            if (afterReset != null) {
                afterReset.run();
            }

            session.registerHandlers(AppHelper.getApi());

            session.sendNextRequest();

            break;

        // Handles one server reply to a queued request.
        case 23: {
            OnlineSessionClient onlineClient = (OnlineSessionClient) target;

            app.network.handlers.PendingRequest pendingRequest = (app.network.handlers.PendingRequest) payload;
            JsonValue responseJson = (JsonValue) arg;
            // The in-flight counter is changed under the requestQueue lock, so other code holding
            // that lock sees a consistent value.
            synchronized (onlineClient.requestQueue) {
                onlineClient.inFlight--;
            }

            // When handleResponse returns true, neither the request callback nor sendNextRequest
            // runs from here.
            if (!onlineClient.handleResponse(responseJson, pendingRequest)) {
                try {
                    if (pendingRequest.callback != null) {
                        pendingRequest.callback.accept(responseJson);
                    }
                } finally {
                    // The finally block makes the next request go out even if the callback throws.
                    onlineClient.sendNextRequest();
                }
            }
        }
            break;

        // Passes the login user JSON to the callback in payload, then registers the client as a
        // listener on the game.
        case 24:
            JsonValue user = (JsonValue) arg;

            OnlineSessionClient onlineClient2 = (OnlineSessionClient) target;
            onlineClient2.getClass();

            app.game.ResultHandler loginCallback = (app.game.ResultHandler) payload;
            loginCallback.accept(user);
            AppHelper.addListener(AppHelper.game, onlineClient2);
            break;

        // Shows one combined popup for all achievements claimed at once, then always runs the
        // follow-up in payload.
        case 25:
            AchievementGroupProgress progress1 = (AchievementGroupProgress) arg;

            app.ui4.RewardSummaryPanel panel = (app.ui4.RewardSummaryPanel) target;
            panel.getClass();

            if (progress1 != null) {
                ChestReward reward1 = progress1.claimedReward;

                if (reward1 != null && !reward1.isEmpty()) {
                    LinkedList achievementNames = new LinkedList();
                    LinkedList achievementCodes = new LinkedList();

                    LinkedHashMap<app.game2.Achievement, Long> achievementMap = progress1.claimedAchievements;

                    for (Map.Entry<app.game2.Achievement, Long> entry : achievementMap.entrySet()) {

                        app.game2.Achievement achievement = (app.game2.Achievement) entry.getKey();
                        Long stepValue = (Long) entry.getValue();

                        // The step name uses the claimed step value and the reward list stored
                        // under that same Long key.
                        String stepName = achievement.getStepName(
                            stepValue,
                            (NamedRewardList) achievement.rewardByMilestone.get(stepValue)
                        );

                        achievementNames.add(stepName);
                        achievementCodes.add(achievement.code);
                    }

                    HashMap rewardParams = new HashMap();

                    rewardParams.put("achievement", String.join(", ", achievementNames));
                    rewardParams.put("achievementCount", String.valueOf(achievementMap.size()));
                    // The code is set only for exactly one achievement; two or more, or a reward
                    // with none listed, report "multiple".
                    rewardParams.put("achievementCode",
                            achievementCodes.size() == 1 ? (String) achievementCodes.peek() : "multiple");

                    // Two achievements give MULTIPLE_ACHIEVEMENT_UNLOCKED with count "2"; one or
                    // none give ACHIEVEMENT_UNLOCKED.
                    String eventName = (achievementMap.size() > 1 ? "MULTIPLE_" : "") + "ACHIEVEMENT_UNLOCKED";

                    UiFactory.showRewardClaim(panel.game, reward1, eventName, rewardParams, null);
                }
            }

            ((app.progression.ThrowingRunnable) payload).call();
            break;
        // Shows a campaign milestone reward popup for the game session in payload; a null or empty
        // reward shows nothing.
        case 26:
            reward = (ChestReward) arg;
            MilestoneDialog dialog = (MilestoneDialog) target;
            dialog.getClass();
            if (reward != null && !reward.isEmpty()) {
                paramsMap = new HashMap();
                paramsMap.put("milestone", String.valueOf(dialog.milestone));
                paramsMap.put("campaignCode", dialog.milestoneSource.campaign.code);
                UiFactory.showRewardClaim((app.game2.GameSession) this.payload, reward, "CAMPAIGN_MILESTONE", paramsMap, null);
            }
            break;
        // Adds one item entry to the shop panel, wiring it through a kind-7 MultiHolder that holds
        // the panel, shop and item.
        case 27:
            app.game2.ShopItem shopItem = (app.game2.ShopItem) arg;
            ShopPanel3 panel2 = (ShopPanel3) target;
            panel2.addEntry(panel2.owner, shopItem, new app.support.MultiHolder(panel2, (Shop) this.payload, shopItem, 7));
            break;
        // Marks the claimed attendance days on the page, shows their combined reward and refreshes
        // the claim-all button.
        case 28:
            CalendarState calendarState = (CalendarState) arg;
            AttendancePage page = (AttendancePage) target;
            page.getClass();
            if (calendarState != null) {
                LinkedList dayLabels = new LinkedList();
                LinkedList claimedDays = calendarState.days;
                for (Integer day : (LinkedList<Integer>) claimedDays) {
                    dayLabels.add(AppHelper.getText("DAY") + " " + day);
                    // Each claimed day's cell is set to state 3; a day with no cell on the page is
                    // only listed in the labels.
                    AttendanceDayButton dayButton = (AttendanceDayButton) page.itemCells.get(day);
                    if (dayButton != null) {
                        dayButton.setState(3);
                    }
                }
                ChestReward reward1 = calendarState.claimedReward;
                app.game3.CampaignSave save = page.owner;
                if (reward1 != null && !reward1.isEmpty()) {
                    paramsMap = new HashMap();
                    paramsMap.put("day", String.join(", ", dayLabels));
                    paramsMap.put("attendanceCount", String.valueOf(claimedDays.size()));
                    // Claimed days [2, 3] give "MULTIPLE_ATTENDANCE_REWARD" with an
                    // attendanceCount of "2".
                    String messageId = claimedDays.size() > 1 ? "MULTIPLE_" : "";
                    String eventName = messageId + "ATTENDANCE_REWARD";
                    UiFactory.showRewardClaim(save.game, reward1, eventName, paramsMap, null);
                }

                // The claim-all button is re-enabled only while the save still has claimable days.
                page.claimAllButton.setDisabled(!save.hasClaimableDays());
            }
            ((app.progression.ThrowingRunnable) payload).call();
            break;

        case 29:
            // The value goes on to the consumer in target (the game server's stand-in keeps it for its reply).
            ((app.progression.ThrowingConsumer) target).accept(arg);
            break;

        // Every kind outside 0 to 29 lands here.
        default:
            // Claims one attendance day from its button, chaining the result through a kind-28
            // dispatcher to the page.
            RewardDialog success = (RewardDialog) arg;
            AttendanceDayButton btn = (AttendanceDayButton) target;

            btn.getClass();

            Integer day =
                ((app.game2.AttendanceReward) payload).day;

            // A null dialog throws here, before any claim request is made.
            Objects.requireNonNull(success);

            // Wrapped as a kind-0 FadeOutCallback so that the dialog fades after case 28 has
            // updated the page.
            FadeOutCallback callback5 =
                new FadeOutCallback(success, 0);

            AttendancePage page1 = btn.page;

            ((app.game3.GameController) page1.owner.game)
                .claimBonusStages(day, new ResultDispatcher(28, page1, callback5));

            break;
        }
    }
}
