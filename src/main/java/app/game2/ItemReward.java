/*
 * An amount of one wallet resource given as a reward. Granting adds the amount to the
 * GameController's wallet and returns the wallet as the one changed module. The name, icon, type
 * and rarity all come from the resource. Scaling and resolving both build a new reward with the
 * amount multiplied and rounded, and leave this one unchanged.
 */
package app.game2;

import java.util.Collections;
import java.util.Set;

import app.dispatch.TextFormat;
import app.game3.GameController;
import app.locale.Localizer;

/** An amount of one wallet resource (chip, cash, trophy, spins...). */
public final class ItemReward extends AmountReward implements Grantable, ResourceProvider {
    /** The resource; resource is the same value under the other name the callers use. */
    public final Resource kind;
    public final Resource resource;

    public ItemReward(Resource kind, long amount) {
        super(amount);
        this.kind = kind;
        // Both fields refer to the same Resource object.
        this.resource = kind;
    }

    /** Adds the amount to the wallet, which is the changed module. */
    @Override
    public final Set apply(GameSession session) {
        // The session must be a GameController, or the cast throws.
        WalletData wallet = ((GameController) session).wallet;
        wallet.addBalance(kind, amount);
        return Collections.singleton(wallet);
    }

    @Override
    public final String describe(GameSession session, float scale) {
        // The text comes from the REWARD_NAME. translation for the resource's name, with the
        // scaled amount put in place of $amount$.
        return TextFormat.replace(Localizer.translate("REWARD_NAME.", kind.name()), "$amount$", formatAmount(session, scale));
    }

    @Override
    public final String getIcon() {
        return kind.name();
    }

    @Override
    public final String getTitle() {
        return kind.getLocalizedName();
    }

    @Override
    public final String getType() {
        return kind.name();
    }

    @Override
    public final Rarity getRarity() {
        return kind.rarity;
    }

    @Override
    public final boolean isSameItem(Reward other) {
        // Only the resources are compared, by identity; the amounts may differ.
        return other instanceof ItemReward && ((ItemReward) other).kind == kind;
    }

    @Override
    public final Reward scale(float factor) {
        // The float product is rounded to the nearest whole number, halves going up. For example,
        // 150 at factor 1.5 gives 225, and 5 at 0.5 gives 3.
        return new ItemReward(kind, Math.round(amount * factor));
    }

    @Override
    public final Grantable resolve(GameSession session, float factor) {
        return new ItemReward(kind, Math.round(amount * factor));
    }

    @Override
    public final Resource getResource() {
        return kind;
    }

    @Override
    public final String toString() {
        return kind + "=" + amount;
    }
}
