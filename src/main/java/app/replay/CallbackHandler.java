/*
 * One response handler whose behaviour is chosen by the integer kind given at construction. The
 * kind also fixes the type that target is cast to. handleResponse and handleError each switch on
 * kind. In handleResponse, any kind outside 0–14 runs the change-password "remember me" path; in
 * handleError, unlisted kinds fall to the base handler. Case 4 of handleResponse rebuilds a match
 * replay from a base64 shot log plus the match JSON and opens it on a ReplayScreen.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisTextField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import packet.PacketReader;
import app.math.Angles;
import app.api2.ResponseHandler;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.IconSelector;
import app.game2.Arena;
import app.game2.Cue;
import app.messaging.MessagingSessionHelper;
import app.network.handlers.HumanPlayer;
import app.network.handlers.OnlineDurationChecker;
import app.progression.FloorExitHandler;
import app.progression.MatchDataRequest;
import app.progression.PlayerRuleAction;
import app.progression.ThrowingConsumer;
import app.shot.ShotAnalysis;
import app.tasks.TaskRunner;
import app.ui.KeyLabel;
import app.ui4.ArenaController;
import app.ui4.ArenaMatchView;
import app.ui4.ChangePasswordDialog;
import app.ui4.ChangePasswordDialog2;
import app.ui4.ChatPanel;
import app.ui4.GameScreen;
import app.ui4.LeaderboardRowButton;
import app.ui4.PmChannel;
import app.ui4.PlayerProfileDialog;
import app.ui4.PrivateChatView;
import app.ui4.PrivateMatchPanel;
import app.ui4.RefineProfileDialog;
import billiards.game.Physics;
import geom.Position;

public final class CallbackHandler
extends ResponseHandler {
    /**
     * Selects the branch in both switches, so target must be of the type that branch casts to; a
     * mismatch throws ClassCastException at the cast.
     */
    public final int kind;
    public final Object target;

    public CallbackHandler(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    private final void doNothing(JsonValue value) {
    }

    @Override
    public final void handleResponse(JsonValue value) {
        Object target = this.target;
        switch (this.kind) {
            default: {
                // Any kind not listed (outside 0–14) lands here, so such handlers must be built
                // with a ChangePasswordDialog2 target.
                ChangePasswordDialog2 dialog = (ChangePasswordDialog2)target;
                dialog.fadeOut();
                boolean checked = dialog.rememberMeBox.isChecked();
                VisTextField passwordField = dialog.newPasswordField;
                // With "remember me" checked, the encrypted login name and new password are stored
                // in the "login" preferences. If the encryption helper is null, nothing is stored.
                // Exceptions are swallowed, so a failed save still lets the submit callback below
                // run.
                if (checked) {
                    Preferences prefs = Gdx.app.getPreferences("login");
                    MessagingSessionHelper encryption = AppHelper.getAudioManager();
                    if (encryption != null) {
                        try {
                            prefs.putString("loginName", encryption.encrypt(dialog.username));
                            prefs.putString("password", encryption.encrypt(passwordField.getText()));
                            prefs.putBoolean("rememberMe", true);
                            prefs.flush();
                        }
                        catch (Exception exception) {
                        }
                    }
                }
                if (dialog.onSubmit != null) {
                    // The callback receives the new password text; both paths then return.
                    AppHelper.invokeSafely(dialog.onSubmit, passwordField.getText(), true);
                    return;
                }
                return;
            }
            case 13: {
                ArenaMatchView view = (ArenaMatchView)target;
                // The left slot is shown only once the right slot reports ready; otherwise the
                // response changes nothing.
                if (!view.playerSlotRight.isReady()) return;
                view.showLeftSlot();
                return;
            }
            case 12: {
                ((PrivateMatchPanel)target).hide();
                return;
            }
            case 11: {
                // Removes the closed conversation's channel button: first from the id map by
                // channel key, then from the stage, its resources, the channel list and the button
                // group. A missing conversation or an unmapped key leaves everything as it was.
                PmChannel channel = ((PrivateChatView)target).conversation;
                if (channel == null) return;
                long channelId = channel.channel.key;
                ChatPanel chatView = channel.view;
                LeaderboardRowButton button = (LeaderboardRowButton)chatView.channelsById.remove(channelId);
                if (button == null) return;
                button.remove();
                button.dispose();
                chatView.channels.remove(button);
                chatView.channelGroup.remove(button);
                // When inactive, if buttons remain but none is checked, the last remaining channel
                // is checked so the group keeps a selection; refreshSelection runs either way.
                if (AppHelper.isInactive() && chatView.channelList.hasChildren() && chatView.channelGroup.getChecked() == null) {
                    ((LeaderboardRowButton)chatView.channels.getLast()).setChecked(true);
                }
                chatView.refreshSelection();
                return;
            }
            case 10: {
                ((ChangePasswordDialog)target).fadeOut();
                AppHelper.createAlert(0, AppHelper.getText("CHANGE_PASSWORD.COMPLETE"));
                return;
            }
            case 9: {
                // A null response, a missing field or an empty string leaves the selector
                // unchanged. Otherwise the code becomes the option's key and getCountryName
                // supplies its label. Case 14 repeats this for RefineProfileDialog's country
                // select.
                String nationality = null;
                if (value != null) {
                    nationality = value.getString("nationality", null);
                }
                if (nationality == null) return;
                if (nationality.isEmpty()) return;
                String nationalityName = AppHelper.getCountryName(nationality);
                KeyLabel option = new KeyLabel(nationalityName, nationality);
                ((IconSelector)target).setSelected(option);
                return;
            }
            case 8: {
                ((ArenaController)target).hide();
                return;
            }
            case 7: {
                OnlineDurationChecker checker = (OnlineDurationChecker)target;
                // getInt with no default throws if the field is absent. The timer is reset before
                // afterLoad runs.
                checker.bonusData.onlineBonusIndex = value.getInt("onlineBonusIndex");
                checker.bonusData.getClass();
                checker.resetTimer();
                checker.afterLoad();
                return;
            }
            case 6: {
                // Kinds 5 and 6 report TRUE on success; their error branches report FALSE to the
                // same consumer.
                Boolean bl = Boolean.TRUE;
                AppHelper.invokeSafely((FloorExitHandler)target, bl, true);
                return;
            }
            case 5: {
                Boolean bl = Boolean.TRUE;
                AppHelper.invokeSafely((ThrowingConsumer)target, bl, true);
                return;
            }
            case 4: {
                // A missing or empty "result" is ignored, and no replay opens.
                JsonValue result = value.get("result");
                if (result == null) return;
                if (result.isEmpty()) return;
                MatchDataRequest response = (MatchDataRequest)target;
                long sessionId = response.sessionId;
                long matchId = response.matchId;
                // Any failure inside, such as bad base64, a truncated log or a missing required
                // field, goes to AppHelper.handleError, and no screen opens.
                try {
                    String rawLog = result.getString("log");
                    int[] codes = TextFormat.codes;
                    byte[] logBytes = Base64Coder.decode(rawLog.toCharArray());
                    PacketReader reader = new PacketReader(logBytes);
                    // The first decoded byte is the log format version. It is passed to every
                    // ShotAnalysis, and records are read until the reader is empty, so list order
                    // follows the log.
                    byte version = reader.readByte();
                    LinkedList linkedList = new LinkedList();
                    while (reader.available() > 0) {
                        linkedList.add(new ShotAnalysis(reader, version));
                    }
                    ArrayList shotAnalyses = new ArrayList<ShotAnalysis>(linkedList);
                    Physics constantsObj = Physics.fromJson(result);
                    // Rule JSON for the replay: the turn length is Integer.MAX_VALUE and the end
                    // time is 0x7FFFFFFF past the current server time.
                    JsonValue response2 = new JsonValue();
                    response2.add("name", result.getString("rule"));
                    response2.add("constants", constantsObj);
                    response2.add("turnDuration", Integer.MAX_VALUE);
                    long curTime = AppHelper.getServerTime();
                    response2.add("turnStartTime", curTime);
                    response2.add("turnEndTime", curTime + 0x7FFFFFFFL);
                    ArrayList playerIds = new ArrayList();
                    LinkedHashMap playerIdMap = new LinkedHashMap();
                    LinkedHashMap players2 = new LinkedHashMap();
                    // FriendsCallback fills the three collections from the "mp" entries. Sorting
                    // the keys makes each player's seat index their position in sorted order, and
                    // playerIdMap turns each key into the account id.
                    result.iterate("mp", new FriendsCallback(players2, playerIdMap, playerIds, 0));
                    Collections.sort(playerIds);
                    JsonValue pJson = new JsonValue(JsonValue.ValueType.array);
                    Iterator iterator = playerIds.iterator();
                    for (int index = 0; iterator.hasNext(); ++index) {
                        Object id = iterator.next();
                        id.getClass();
                        long playerId = (Long)playerIdMap.get(id);
                        ShotAnalysis shotAnalysis = null;
                        // The first shot whose player equals this seat index supplies the cue, cue
                        // level and out-of-energy flag. With no such shot: default cue, level 0,
                        // false.
                        Iterator iterator2 = shotAnalyses.iterator();
                        while (iterator2.hasNext()) {
                            ShotAnalysis sa = (ShotAnalysis)iterator2.next();
                            if (sa.player != index) continue;
                            shotAnalysis = sa;
                            break;
                        }
                        boolean found = false;
                        // Every "p" entry with this id adds a player object. If none matches, a
                        // placeholder named with the DELETED_ACCOUNT text and empty avatar and
                        // nationality is added instead, so each seat still gets an entry.
                        Iterator iterator3 = result.get("p").iterator();
                        while (iterator3.hasNext()) {
                            JsonValue player = (JsonValue)iterator3.next();
                            long pId = player.getLong("_id");
                            if (pId != playerId) continue;
                            pJson.add(new JsonValue().add("id", pId).add("name", player.getString("name", "")).add("avatar", player.getString("photo", "")).add("avatarFrame", player.getByte("photoFrame", (byte)0)).add("nationality", player.getString("nationality", "")).add("cue", (shotAnalysis == null ? Cue.DEFAULT : shotAnalysis.cue).id).add("cueLevel", shotAnalysis == null ? (byte)0 : shotAnalysis.ball).add("cueOutOfEnergy", shotAnalysis != null && shotAnalysis.bankFlag));
                            found = true;
                        }
                        if (!found) {
                            pJson.add(new JsonValue().add("id", playerId).add("name", AppHelper.getText("DELETED_ACCOUNT")).add("avatar", "").add("avatarFrame", (byte)0).add("nationality", "").add("cue", (shotAnalysis == null ? Cue.DEFAULT : shotAnalysis.cue).id).add("cueLevel", shotAnalysis == null ? (byte)0 : shotAnalysis.ball).add("cueOutOfEnergy", shotAnalysis != null && shotAnalysis.bankFlag));
                        }
                    }
                    response2.add("players", pJson);
                    // The first logged shot decides who starts and where the balls are, with
                    // coordinates passed through Angles.encode. With no shots, the index is 0 and
                    // no "balls" array is added.
                    ShotAnalysis currentShotAnalysis = shotAnalyses.isEmpty() ? null : (ShotAnalysis)shotAnalyses.iterator().next();
                    response2.add("currentPlayerIndex", currentShotAnalysis == null ? 0 : currentShotAnalysis.player);
                    if (currentShotAnalysis != null) {
                        JsonValue balls = new JsonValue(JsonValue.ValueType.array);
                        for (Map.Entry entry : (Set<Map.Entry>)currentShotAnalysis.ballPositions.entrySet()) {
                            balls.add(new JsonValue().add("id", (Byte)entry.getKey()).add("pos", new JsonValue().add("x", Angles.encode(((Position)entry.getValue()).x)).add("y", Angles.encode(((Position)entry.getValue()).y))));
                        }
                        response2.add("balls", balls);
                    }
                    Arena arena = null;
                    // An absent or empty arena code leaves arena null, so the replay gets a null
                    // color.
                    String arenaCode = result.getString("arena", null);
                    if (arenaCode != null) {
                        if (!arenaCode.isEmpty()) {
                            arena = Arena.getByCode(arenaCode);
                        }
                    }
                    GameScreen screen = AppHelper.currentScreen;
                    Arena arena2 = arena;
                    Color color = arena2 == null ? null : arena2.color;
                    long startTime = result.getLong("start_time");
                    long endTime = result.getLong("finish_time");
                    // Optional fields fall back to defaults: reason "", CallReq and CushionReq
                    // "none", firstTurn 0. start_time, finish_time and mode have no default and
                    // throw if absent.
                    String reason = result.getString("reason", "");
                    int mode = result.getInt("mode");
                    String callReq = result.getString("CallReq", "none");
                    String cushionReq = result.getString("CushionReq", "none");
                    long firstTurn = result.getLong("firstTurn", 0L);
                    ReplayScreen replay = new ReplayScreen(screen, sessionId, matchId, arenaCode, color, startTime, endTime, reason, shotAnalyses, players2, mode, callReq, cushionReq, firstTurn);
                    // The rule is loaded before the reset, and the fade transition with
                    // ReplayButtonAction(replay, 3) is started last.
                    replay.loadRule(response2);
                    replay.onReset();
                    replay.transitionTo("fade", new ReplayButtonAction(replay, 3), false);
                    return;
                }
                catch (Exception e) {
                    AppHelper.handleError(true, e);
                    return;
                }
            }
            case 3: {
                // The profile is built from the response's "data" object, with the rule carried by
                // the PlayerRuleAction target.
                AppHelper.showDialog(new PlayerProfileDialog(new HumanPlayer(value.get("data")), ((PlayerRuleAction)target).rule));
                return;
            }
            case 2: {
                return;
            }
            case 1: {
                TurnPanel panel = (TurnPanel)target;
                panel.remove();
                // The follow-up task is posted to the main thread, so it runs after the panel's
                // removal, not inside this callback.
                Runnable afterReply = new DispatchTask(this, 3);
                AppHelper.postToMain(afterReply);
                return;
            }
            case 0: {
                ((ArenaPlayScreen)target).returnToArenaList();
                return;
            }
            case 14: {
                String nationality = null;
                if (value != null) {
                    nationality = value.getString("nationality", null);
                }
                if (nationality == null) return;
                if (nationality.isEmpty()) return;
                RefineProfileDialog dialog = (RefineProfileDialog)target;
                String nationalityName = AppHelper.getCountryName(nationality);
                KeyLabel option = new KeyLabel(nationalityName, nationality);
                dialog.countrySelect.setSelected(option);
                return;
            }
        }
    }

    @Override
    public void handleError(JsonValue value, String errorMessage) {
        Object target = this.target;
        switch (this.kind) {
            default: {
                super.handleError(value, errorMessage);
                return;
            }
            case 13: {
                // Kind 13 ignores "No handler for " errors and closes the screen on "Not in
                // pending state"; other errors go to the base handler.
                if (errorMessage.startsWith("No handler for ")) return;
                if (errorMessage.startsWith("Not in pending state")) {
                    ((ArenaMatchView)target).closeScreen();
                    return;
                }
                super.handleError(value, errorMessage);
                return;
            }
            case 12: {
                // Kind 12 hides the panel on "No handler for" and ignores "Already started"; other
                // errors go to the base handler.
                if (errorMessage.startsWith("No handler for")) {
                    ((PrivateMatchPanel)target).hide();
                    return;
                }
                if (errorMessage.startsWith("Already started")) return;
                super.handleError(value, errorMessage);
                return;
            }
            case 10: {
                if (errorMessage.equals("OutOfSync")) return;
                if (errorMessage.equals("InvalidMatchState")) return;
                // After reporting the error, the captcha field is reset. "OutOfSync" and
                // "InvalidMatchState" skip both steps.
                super.handleError(value, errorMessage);
                ((ChangePasswordDialog)target).captchaField.reset();
                return;
            }
            case 8: {
                if (errorMessage.startsWith("No handler for")) {
                    ((ArenaController)target).hide();
                    return;
                }
                if (errorMessage.startsWith("Currently playing")) {
                    // "Currently playing" is not shown; DispatchTask(this, 11) is scheduled with a
                    // 2.0 delay instead.
                    AppHelper.scheduleDelayed(new app.ads.dispatch.DispatchTask(this, 11), 2.0f);
                    return;
                }
                super.handleError(value, errorMessage);
                return;
            }
            case 6: {
                Boolean bl = Boolean.FALSE;
                // The consumer is told FALSE, and then the error is also reported through the base
                // handler.
                AppHelper.invokeSafely((FloorExitHandler)target, bl, true);
                super.handleError(value, errorMessage);
                return;
            }
            case 5: {
                Boolean bl = Boolean.FALSE;
                AppHelper.invokeSafely((ThrowingConsumer)target, bl, true);
                super.handleError(value, errorMessage);
                return;
            }
            case 2: {
                ((AbstractMatchScreen)target).releaseCachedAssets();
                return;
            }
            case 1: {
                // Kind 1 removes the panel and resets the match UI on "No handler for ", and
                // ignores "Not in pending state".
                if (errorMessage.startsWith("No handler for ")) {
                    TurnPanel panel = (TurnPanel)target;
                    panel.remove();
                    panel.match.resetMatchUi();
                    return;
                }
                if (errorMessage.startsWith("Not in pending state")) return;
                super.handleError(value, errorMessage);
                return;
            }
            // Kind 0 leaves the switch and runs the shared code below; every other case returns
            // inside the switch.
            case 0: 
        }
        if (errorMessage.startsWith("No handler for")) {
            ((ArenaPlayScreen)target).returnToArenaList();
            return;
        }
        if (errorMessage.startsWith("Currently playing")) {
            // Kind 0 retries after a 2.0 delay through TaskRunner(this, 4), not through the
            // DispatchTask used by kind 8.
            AppHelper.scheduleDelayed(new TaskRunner(this, 4), 2.0f);
            return;
        }
        super.handleError(value, errorMessage);
    }
}
