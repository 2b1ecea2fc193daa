/*
 * A reward of a random amount of one resource between min and max. Display text and the icon come
 * from the resource, and scale multiplies both bounds. resolve draws a single amount and returns
 * it as a fixed ItemReward.
 */
package app.game2;

import app.dispatch.TextFormat;
import com.badlogic.gdx.math.MathUtils;
import app.locale.Localizer;
import app.text.StringFormat;

public final class RandomResourceReward extends RangedReward implements ResourceProvider {
    public final Resource resource;

    @Override
    public final String describe(GameSession domain, float scale) {
        String template = Localizer.translate("REWARD_NAME.", resource.name());

        return TextFormat.replace(template, "$amount$", this.formatAmount(domain, scale));
    }

    @Override
    public final String getIcon() {
        return resource.name();
    }

    @Override
    public final String getTitle() {
        return resource.getLocalizedName();
    }

    @Override
    public final String getType() {
        return StringFormat.concat("random-", resource.name());
    }

    @Override
    public final Reward scale(float multiplier) {
        // The bounds are rounded separately, so 5 to 7 scaled by 0.5 becomes 3 to 4, because
        // Math.round gives 3 for 2.5 and 4 for 3.5.
        final long min = Math.round((float) this.min * multiplier);
        final long max = Math.round((float) this.max * multiplier);

        return new RandomResourceReward(resource, min, max);
    }

    @Override
    public final Rarity getRarity() {
        return resource.rarity;
    }

    @Override
    public final Reward empty() {
        throw new IllegalArgumentException("Creating empty instance of random resource reward is not supported");
    }

    @Override
    public final boolean isSameItem(Reward item) {
        return false;
    }

    @Override
    public final Grantable resolve(GameSession service, float multiplier) {
        // The draw happens before scaling, so with min 10, max 20 and multiplier 2, a draw of 15
        // grants 30.
        return new ItemReward(resource, Math.round(MathUtils.random(this.min, this.max) * multiplier));
    }

    public RandomResourceReward(Resource resource, long min, long max) {
        super(min, max);
        this.resource = resource;
    }

    @Override
    public final Resource getResource() {
        return resource;
    }
}
