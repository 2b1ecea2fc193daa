/*
 * Wraps another player's profile, built from the JSON the server returns, as a GameController, so
 * the code that works on a controller can show it. The constructor reads the identity fields and
 * the current match, then fills each inherited module from the same JSON through loadModules.
 * Setters change only memory and notify listeners. Server requests and account actions are handed
 * to the signed-in session found through GameController.currentInstance, and applyRewardEffect
 * stores nothing.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

import app.dispatch.ResultDispatcher;
import app.progression.ThrowingConsumer;
import app.game.ProductInfo;
import app.game.RewardHandler;
import app.game2.Branch;
import app.game2.SaveableModule;
import app.game2.Schedule;
import app.game3.GameController;
import app.replay.EventBuffer;
import app.replay.ResponseHandler;
import app.replay.ResultCallback;
import app.ui4.ResultHandler;

/**
 * Another player's profile as the server sends it (GetPlayerData "data"): the player's name,
 * photo, frame and nationality, the match the player is in (if any), and the player's modules
 * (profile, wallet, cues, campaigns...) under their storage keys. Nothing of it is saved here;
 * what acts on the own account goes to the signed-in session.
 */
public final class HumanPlayer extends GameController {
    public final long userId;
    public String name;
    public String nickname;
    public String photoId;
    public byte avatarIndex;
    /** The match the player is in now, null when none. */
    public final JsonValue currentGame;
    public final String ruleName;
    public final String placeCode;

    public HumanPlayer(JsonValue data) {
        // Missing keys fall back to 0 or an empty string, so a reply without "id" gives userId 0,
        // and getPlayerId then returns "0".
        this.userId = data.getLong("id", 0L);
        this.name = data.getString("name", "");
        // nickname takes the "nationality" value, and getNickname and setNickname work on that
        // same field.
        this.nickname = data.getString("nationality", "");
        this.photoId = data.getString("photo", "");
        this.avatarIndex = data.getByte("photoFrame", (byte) 0);
        JsonValue game = data.get("currentGame");
        // A JSON null counts as no match, leaving ruleName and placeCode null as well. When a
        // match is present, its "rule" and "arena" keys may each still be absent and read as null.
        this.currentGame = game == null || game.isNull() ? null : game;
        this.ruleName = this.currentGame == null ? null : this.currentGame.getString("rule", null);
        this.placeCode = this.currentGame == null ? null : this.currentGame.getString("arena", null);
        this.loadModules(data);
    }

    /**
     * Modules load in the listed order, from profile to achievementState, and each one finishes
     * its afterLoad before the next one is read.
     */
    public final void loadModules(JsonValue data) {
        load(this.profile, data);
        load(this.towerProgress, data);
        // Each value of the map is cast to SaveableModule, so a value of any other type throws
        // ClassCastException.
        for (Object state : this.starRewardStates.values())
            load((SaveableModule) state, data);
        load(this.wallet, data);
        load(this.shop, data);
        load(this.dailyBonus, data);
        load(this.onlineBonus, data);
        load(this.itemStore, data);
        load(this.buildQueue, data);
        load(this.cueStates, data);
        load(this.chipState, data);
        load(this.missionState, data);
        load(this.achievementState, data);
    }

    /**
     * Pairs the shared loader with afterLoad, so afterLoad always follows the read and no module
     * is left read but not finished.
     */
    private static void load(SaveableModule module, JsonValue data) {
        GameController.loadModule(module, data);
        module.afterLoad();
    }

    /** The signed-in session, through which the server is asked. */
    private static OnlineSessionClient session() {
        // The cast succeeds only while the current controller is an OnlineSessionClient; any other
        // current instance makes this throw ClassCastException.
        return (OnlineSessionClient) GameController.currentInstance();
    }

    @Override
    public final void loadState(JsonValue value) {
        // Reloading fills the modules again but leaves name, photo and the match fields as they
        // were.
        this.loadModules(value);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getNickname() {
        return this.nickname;
    }

    @Override
    public final String getPhotoId() {
        return this.photoId;
    }

    @Override
    public final byte getAvatarIndex() {
        return this.avatarIndex;
    }

    @Override
    public final void setName(String name) {
        this.name = name;
        // setName and setNickname send the same "name-changed" event, and the two photo setters
        // share "photo-changed", so a listener cannot tell which field of a pair changed.
        notifyListeners(this, "name-changed", null, null);
    }

    @Override
    public final void setNickname(String nickname) {
        this.nickname = nickname;
        notifyListeners(this, "name-changed", null, null);
    }

    @Override
    public final void setPhotoId(String photoId) {
        this.photoId = photoId;
        notifyListeners(this, "photo-changed", null, null);
    }

    @Override
    public final void setAvatarIndex(byte avatarIndex) {
        this.avatarIndex = avatarIndex;
        notifyListeners(this, "photo-changed", null, null);
    }

    @Override
    public final String getPlayerId() {
        return String.valueOf(this.userId);
    }

    @Override
    public final String getDeviceId() {
        return null;
    }

    @Override
    public final String getSessionToken() {
        return null;
    }

    @Override
    public final void setLanguageCode(String status) {
    }

    /** Fetches this player's data again; the dispatcher applies it. */
    @Override
    public final void showRewardedAd(ResultDispatcher dispatcher, ThrowingConsumer onFailed) {
        JsonValue body = new JsonValue();
        // The body carries only "playerId", set to the same userId the constructor read from "id".
        body.add("playerId", this.userId);
        session().enqueueRequest("GetPlayerData", body, new ResponseHandler(dispatcher, false, onFailed, 16), true);
    }

    @Override
    public final void runRewardedAd(Runnable onConfirm, Runnable onCancel, boolean cancelable) {
        // This method and those below it pass their arguments unchanged to the signed-in session,
        // so these actions apply to the own account and not to this player.
        session().runRewardedAd(onConfirm, onCancel, cancelable);
    }

    @Override
    public final void updateRemoteProfile(String name, String nickname, byte avatarIndex, String photoId) {
        session().updateRemoteProfile(name, nickname, avatarIndex, photoId);
    }

    @Override
    public final void uploadSaveData(String name, byte[] photo, byte avatarIndex, String photoId) {
        session().uploadSaveData(name, photo, avatarIndex, photoId);
    }

    @Override
    public final void sendSecureMessage(byte[] photo, Byte avatarIndex, ResultHandler callback) {
        session().sendSecureMessage(photo, avatarIndex, callback);
    }

    @Override
    public final void openRewardDialog(RewardHandler handler) {
        session().openRewardDialog(handler);
    }

    @Override
    public final void fetchRemoteData(String code, ThrowingConsumer callback) {
        session().fetchRemoteData(code, callback);
    }

    /** The player's id, as the online session answers it. */
    @Override
    public final Long getCurrentTime() {
        return this.userId;
    }

    @Override
    public final boolean isLoggedIn() {
        // Always true, whatever the session's state, whereas isReady asks the session.
        return true;
    }

    @Override
    public final boolean isReady() {
        return session().isReady();
    }

    @Override
    public final void showDialog(ProductInfo info) {
        session().showDialog(info);
    }

    @Override
    public final void logTransaction(String productId, String currency, HashMap params) {
        session().logTransaction(productId, currency, params);
    }

    @Override
    public final void trackEventData(String parts, HashMap params, JsonValue data) {
        session().trackEventData(parts, params, data);
    }

    @Override
    public final void trackEvent(String eventCategory, HashMap params, JsonValue extraParams) {
        session().trackEvent(eventCategory, params, extraParams);
    }

    @Override
    public final void purchase(Branch item, ThrowingConsumer callback) {
        session().purchase(item, callback);
    }

    @Override
    public final void requestStage(Schedule stage, ResultCallback callback) {
        session().requestStage(stage, callback);
    }

    /** Another player's data is never stored. */
    @Override
    public final void applyRewardEffect(SaveableModule module) {
    }
}
