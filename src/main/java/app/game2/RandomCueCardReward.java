/*
 * Describes a random number of cue cards between min and max, either for one fixed cue or for any
 * cue of a rarity. Display methods choose text and icons by which of cueCard and rarity is set.
 * resolve draws the count and turns it into a concrete CardReward or a ChestReward of several
 * cards. JSON round-trips through the min, max, cue and rarity keys.
 */
package app.game2;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game3.GameController;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;
import app.locale.Localizer;
import geom.RandomUtil;
import app.text.StringFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RandomCueCardReward extends RangedReward implements CueHolder {
    public final Rarity rarity;
    public final Cue cueCard;

    public RandomCueCardReward(Cue cueCard, Rarity rarity, long min, long max) {
        super(min, max);

        this.cueCard = cueCard;
        this.rarity = rarity;
    }

    @Override
    public final String describe(GameSession domain, float scale) {
        String template = AppHelper.getText("REWARD_NAME." + Resource.card);
        String tmp = TextFormat.replace(template, "$amount$", this.formatAmount(domain, scale));
        // A fixed cue shows its own name; otherwise the rarity label is used, with "random" when
        // no rarity is set either.
        String cue = cueCard != null ? cueCard.getDisplayName() : Localizer.translate("RARITY.", (rarity == null) ? "random" : rarity.name());

        return TextFormat.replace(tmp, "$cue$", cue);
    }

    @Override
    public final String getIcon() {
        String iconTemplate = "cue-card-earn";

        // With neither field set the generic icon stays; a fixed cue takes precedence over a
        // rarity for both the prefix and the suffix.
        if (this.cueCard != null || this.rarity != null) {
            String suffix = (this.cueCard != null) ? this.cueCard.code : this.rarity.name();
            String prefix = (this.cueCard != null) ? "cue-icon-" : "ic_card_";

            iconTemplate = StringFormat.concat(prefix, suffix);
        }

        return iconTemplate;
    }

    @Override
    public final String getTitle() {
        // Stays empty when neither a cue nor a rarity is set.
        String label = "";

        if (cueCard != null) {
            label = TextFormat.replace(Resource.card.getLocalizedName(), "$cue$", cueCard.getDisplayName());
        } else if (rarity != null) {
            label = Localizer.translate("RARITY_CUE_CARD.", rarity.name());
        }

        return label;
    }

    @Override
    public final String getType() {
        return "random-cue-card";
    }

    @Override
    public final Rarity getRarity() {
        // Falls back from the explicit rarity to the cue's own rarity, then to epic; resolve uses
        // this to choose the pool of cues.
        return (rarity != null) ? rarity : ((cueCard != null) ? cueCard.rarity : Rarity.epic);
    }

    @Override
    public final Reward scale(float multiplier) {
        long min = Math.round((float) this.min * multiplier);
        long max = Math.round((float) this.max * multiplier);

        return new RandomCueCardReward(this.cueCard, this.rarity, min, max);
    }

    @Override
    public final Reward empty() {
        throw new IllegalArgumentException("Creating empty instance of random cue card is not supported");
    }

    @Override
    public final boolean isSameItem(Reward item) {
        return false;
    }

    @Override
    public final Grantable resolve(GameSession service, float multiplier) {
        // The count is drawn between min and max and then scaled; for example, a draw of 4 with
        // multiplier 1.5 rounds to 6.
        int amount = Math.round(MathUtils.random(this.min, this.max) * multiplier);

        if (cueCard != null) {
            return new CardReward(this.cueCard, amount);
        } else {
            // Counts each drawn cue so that repeated picks merge into one card reward per cue.
            HashMap cueAmounts = new HashMap();

            for (int i = 0; i < amount; ++i) {
                // The rarity pool is fetched on every draw; when it is empty the draw adds
                // nothing, so the chest can hold fewer cards than the count.
                ArrayList options = ((GameController) service).cueStates.listCuesByRarity(getRarity());
                Cue item = options.isEmpty() ? null : (Cue) options.get(RandomUtil.nextIntUpTo(options.size() - 1));

                if (item != null) {
                    Integer currentCount = (Integer) cueAmounts.get(item);

                    if (currentCount == null) {
                        currentCount = 0;
                    }

                    cueAmounts.put(item, currentCount + 1);
                }
            }

            ChestReward chestReward = new ChestReward();
            Iterator iterator = cueAmounts.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                chestReward.addReward(new CardReward((Cue) entry.getKey(), (Integer) entry.getValue()));
            }

            // The chest's rarity is derived from the cards it ended up with.
            chestReward.chestRarity = chestReward.computeRarity();
            return chestReward;
        }
    }

    public RandomCueCardReward(JsonValue value) {
        // Missing min or max default to 0, and absent rarity or cue keys leave those fields null.
        super(value.getLong("min", 0L), value.getLong("max", 0L));

        rarity = (value.has("rarity") ? Rarity.valueOf(value.getString("rarity")) : null);
        cueCard = (value.has("cue") ? Cue.fromId(value.getString("cue")) : null);
    }

    @Override
    public final JsonValue toJson() {
        JsonValue jsonValue = super.toJson();

        // Only fields that are set get written, matching the has() checks in the JSON constructor.
        if (this.cueCard != null) {
            jsonValue.add("cue", this.cueCard.id);
        }

        if (this.rarity != null) {
            jsonValue.add("rarity", this.rarity.name());
        }

        return jsonValue;
    }

    @Override
    public final Cue getCue() {
        return cueCard;
    }

}
