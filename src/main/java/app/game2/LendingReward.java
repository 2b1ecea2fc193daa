/*
 * A timed lending of one cue at one level, with the duration in milliseconds. Granting finds or
 * creates the cue's entry in the controller's cue depot. It overwrites that entry's lending level
 * and pushes the expiry forward, then tells the listeners with a "lending" event and returns the
 * depot as the changed module. Scaling and resolving build a new lending with the duration
 * multiplied. Merging does nothing, and toJson writes the cue code, level and duration under the
 * type name.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.Collections;
import java.util.Set;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game3.DepotData;
import app.game3.GameController;
import app.locale.Localizer;

/**
 * Lends a cue at a level for a time (milliseconds): the cue plays at that level until the lending
 * expires. Written as "cue-lending": {cue, level, duration}.
 */
public final class LendingReward implements Grantable, CueHolder {
    public final Cue cue;
    public final byte level;
    public final long duration;

    public LendingReward(Cue cue, byte level, long duration) {
        this.cue = cue;
        this.level = level;
        this.duration = duration;
    }

    /** Time stacks on a lending still running; an expired one restarts from now. */
    @Override
    public final Set apply(GameSession session) {
        DepotData depot = ((GameController) session).cueStates;
        // A cue with no entry yet gets one, so a first lending always has somewhere to go.
        CueData data = depot.getOrCreateCueData(cue);
        long now = AppHelper.getServerTime();
        // The level is replaced, not compared, so a later lending at a lower level lowers it while
        // its time still adds on.
        data.lendingLevel = level;
        // With an expiry of 1000, a time now of 500 and a duration of 200, the new expiry is 1200.
        // With an expiry of 300 it is 700, counted from now.
        data.lendingExpireTime = Math.max(data.lendingExpireTime, now) + duration;
        ((GameController) session).notifyListeners(depot, "lending", data, duration);
        return Collections.singleton(depot);
    }

    @Override
    public final String formatAmount(GameSession session, float scale) {
        // The scaled milliseconds are rounded, then integer-divided into whole seconds. For
        // example, 90500 ms at scale 1 becomes 90.
        return AppHelper.formatDuration(Math.round(duration * scale) / 1000L);
    }

    @Override
    public final Reward empty() {
        // A zero duration keeps the cue and level; isRandom then reports false for it.
        return new LendingReward(cue, level, 0L);
    }

    @Override
    public final String describe(GameSession session, float scale) {
        String text = Localizer.translate("REWARD_NAME.", getType());
        text = TextFormat.replace(text, "$cue$", cue.getDisplayName());
        // The stored level counts from 0, so level 0 is shown as 1.
        text = TextFormat.replace(text, "$level$", String.valueOf(level + 1));
        return TextFormat.replace(text, "$duration$", formatAmount(session, scale));
    }

    @Override
    public final String getIcon() {
        return cue.spriteName;
    }

    @Override
    public final String getTitle() {
        return cue.getDisplayName();
    }

    @Override
    public final String getType() {
        return "cue-lending";
    }

    /** Lendings do not add up; the one given last counts. */
    @Override
    public final void merge(Reward other) {
    }

    @Override
    public final Reward scale(float factor) {
        // For example, 60000 ms at factor 0.5 becomes 30000 ms.
        return new LendingReward(cue, level, Math.round(duration * factor));
    }

    @Override
    public final Rarity getRarity() {
        return cue.rarity;
    }

    @Override
    public final boolean isSameItem(Reward other) {
        // Two lendings match on cue identity and level only; their durations are ignored.
        return other instanceof LendingReward && ((LendingReward) other).cue == cue && ((LendingReward) other).level == level;
    }

    @Override
    public final boolean isRandom(GameSession session) {
        return duration > 0L;
    }

    @Override
    public final Grantable resolve(GameSession session, float factor) {
        return new LendingReward(cue, level, Math.round(duration * factor));
    }

    @Override
    public final Cue getCue() {
        return cue;
    }

    @Override
    public final JsonValue toJson() {
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.setName(getType());
        // The cue is saved by its code, not as the object.
        json.addChild("cue", new JsonValue(cue.code));
        json.addChild("level", new JsonValue(level));
        json.addChild("duration", new JsonValue(duration));
        return json;
    }
}
