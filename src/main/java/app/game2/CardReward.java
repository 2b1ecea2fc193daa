/*
 * Grants a number of cards for one cue: apply raises the cue's card count in the session's depot
 * record, notifies listeners with the added count, and returns the depot as the changed module.
 * describe and getTitle fill the card resource's text with the amount and the cue's name, and
 * scale and resolve build new rewards with rounded amounts.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.Collections;
import java.util.Set;

import app.dispatch.TextFormat;
import app.game3.DepotData;
import app.game3.GameController;
import app.locale.Localizer;

/** Cards of one cue; cards level the cue up. Written as "cue-card": {cue, amount}. */
public final class CardReward extends AmountReward implements Grantable, CueHolder {
    public final Cue cue;

    public CardReward(Cue cue, long amount) {
        super(amount);
        this.cue = cue;
    }

    /** Adds the cards to the cue's record, which is created if missing. */
    @Override
    public final Set apply(GameSession session) {
        DepotData depot = ((GameController) session).cueStates;
        CueData data = depot.getOrCreateCueData(cue);
        // The long amount is narrowed to int both for the count and for the value passed to
        // listeners.
        data.numberOfCard += (int) amount;
        ((GameController) session).notifyListeners(depot, "numberOfCard", data, (int) amount);
        return Collections.singleton(depot);
    }

    @Override
    public final String describe(GameSession session, float scale) {
        // "$amount$" is replaced first, and "$cue$" is then replaced in that result.
        String text = TextFormat.replace(Localizer.translate("REWARD_NAME.", Resource.card.name()), "$amount$", formatAmount(session, scale));
        return TextFormat.replace(text, "$cue$", cue.getDisplayName());
    }

    @Override
    public final String getIcon() {
        return Resource.card.name();
    }

    @Override
    public final String getTitle() {
        return TextFormat.replace(Resource.card.getLocalizedName(), "$cue$", cue.getDisplayName());
    }

    @Override
    public final String getType() {
        return "cue-card";
    }

    @Override
    public final Rarity getRarity() {
        return cue.rarity;
    }

    @Override
    public final boolean isSameItem(Reward other) {
        // Matches on the cue instance alone, so two card rewards for the same cue with different
        // amounts count as the same item.
        return other instanceof CardReward && ((CardReward) other).cue == cue;
    }

    @Override
    public final Reward scale(float factor) {
        // For example, amount 5 with factor 1.5 gives Math.round(7.5f) = 8 cards.
        return new CardReward(cue, Math.round(amount * factor));
    }

    @Override
    public final Grantable resolve(GameSession session, float factor) {
        // Ignores the session and scales exactly as scale does.
        return new CardReward(cue, Math.round(amount * factor));
    }

    @Override
    public final Cue getCue() {
        return cue;
    }

    @Override
    public final JsonValue toJson() {
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        // The node's name is the type, so a parent object holds it under "cue-card".
        json.setName(getType());
        json.addChild("cue", new JsonValue(cue.code));
        json.addChild("amount", new JsonValue(amount));
        return json;
    }
}
