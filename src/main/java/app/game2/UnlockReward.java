/*
 * Unlocks one cue. Granting marks the cue's depot entry as unlocked, queues a ResultDispatcher
 * action for the cue and returns the depot as changed. An unlock has no amount, so empty, scale
 * and resolve all return this same object.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.Collections;
import java.util.Set;

import app.dispatch.ResultDispatcher;
import app.dispatch.TextFormat;
import app.dispatch2.MultiTask;
import app.game.AppHelper;
import app.game3.DepotData;
import app.game3.GameController;

/** Unlocks one cue. Written as "cue-unlock": {cue}. */
public final class UnlockReward implements Grantable, CueHolder {
    public final Cue cue;

    public UnlockReward(Cue cue) {
        this.cue = cue;
    }

    /** Returns null when the cue is already available. */
    @Override
    public final Set apply(GameSession session) {
        DepotData depot = ((GameController) session).cueStates;
        CueData data = depot.getOrCreateCueData(cue);
        // The check comes before anything changes, so granting an available cue leaves the depot
        // untouched and queues no action.
        if (data.isAvailable())
            return null;
        // The flag is set before the action is queued.
        data.unlocked = true;
        MultiTask callback = new MultiTask(27, depot, cue);
        // The action is only enqueued through AppHelper here, not run; the MultiTask carries the
        // depot and the cue with it.
        AppHelper.enqueueAction(new ResultDispatcher(5, cue, callback));
        return Collections.singleton(depot);
    }

    @Override
    public final String formatAmount(GameSession session, float scale) {
        return "";
    }

    @Override
    public final Reward empty() {
        // With no amount to zero, the empty form is the reward itself.
        return this;
    }

    @Override
    public final String describe(GameSession session, float scale) {
        return TextFormat.replace(AppHelper.getText("REWARD_NAME.unlock"), "$item$", cue.getDisplayName());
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
        return "cue-unlock";
    }

    /** An unlock has no amount, so merging changes nothing. */
    @Override
    public final void merge(Reward other) {
    }

    @Override
    public final Reward scale(float factor) {
        return this;
    }

    @Override
    public final Rarity getRarity() {
        return cue.rarity;
    }

    @Override
    public final boolean isSameItem(Reward other) {
        // Unlocks of the same cue object count as one item.
        return other instanceof UnlockReward && ((UnlockReward) other).cue == cue;
    }

    /** Counts only while the cue is not available yet. */
    @Override
    public final boolean isRandom(GameSession session) {
        // getCueData is used instead of getOrCreateCueData, so this check never adds an entry. A
        // cue with no entry counts as not yet available.
        CueData data = ((GameController) session).cueStates.getCueData(cue);
        return data == null || !data.isAvailable();
    }

    @Override
    public final Grantable resolve(GameSession session, float factor) {
        return this;
    }

    @Override
    public final Cue getCue() {
        return cue;
    }

    @Override
    public final JsonValue toJson() {
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.setName(getType());
        json.addChild("cue", new JsonValue(cue.code));
        // Only the cue code is written; there is no amount or level.
        return json;
    }
}
