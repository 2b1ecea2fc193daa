/*
 * Grants a timed perk whose amount is a duration in seconds. apply extends the perk's expiry in
 * the player profile and notifies listeners. describe, formatAmount and the title and icon methods
 * build display text from localized templates. scale and resolve both return a new reward with the
 * duration multiplied and rounded.
 */
package app.game2;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game3.GameController;
import app.game3.SnapshotResetter;
import app.locale.Localizer;
import app.text.StringFormat;

import java.util.Collections;
import java.util.Set;

public final class PerkReward extends AmountReward implements Grantable {
    public final ItemType perk;

    @Override
    public final String formatAmount(GameSession session, float scale) {
        return AppHelper.formatDuration(Math.round((float) super.amount * scale));
    }

    @Override
    public final Set apply(GameSession session) {
        SnapshotResetter profileData = ((GameController) session).profile;
        // Seconds become milliseconds so they can be added to server time.
        long remaining = super.amount * 1000L;
        long now = AppHelper.getServerTime();
        // Extending from the later of the stored expiry and now makes grants stack: with an hour
        // left, 3600 seconds adds a second hour, while an expired perk gets its hour counted from
        // now.
        long expiry = Math.max(profileData.getPerkExpireTime(perk), now) + remaining;

        profileData.data.perkExpireTimes.put(perk, expiry);
        ((GameController) profileData.session).notifyListeners(profileData, "perk-duration-increased", perk, remaining);

        if (perk == ItemType.adsBlocker) {
            profileData.getPerkExpireTime(perk);
        }

        profileData.afterLoad();
        // The returned set holds only the profile, the one module this grant changes.
        return Collections.singleton(profileData);
    }

    @Override
    public final String describe(GameSession domain, float scale) {
        String template = Localizer.translate("PERK_DESC.", perk.name());
        Float powerValue = (Float) GameData.perkPowers.get(perk);

        // Only perks listed in perkPowers get their $power$ placeholder filled; for example 0.25
        // with the pattern "#.#%" becomes "25%".
        if (powerValue != null) {
            String formatted = TextFormat.formatPattern(powerValue, "#.#%");

            template = TextFormat.replace(template, "$power$", formatted);
        }

        return TextFormat.replace(template, "$duration$", formatAmount(domain, scale));
    }

    @Override
    public final String getIcon() {
        return StringFormat.concat("perk_", perk.name());
    }

    @Override
    public final String getTitle() {
        return Localizer.translate("REWARD_NAME.perk.", perk.name());
    }

    @Override
    public final String getType() {
        return perk.name();
    }

    @Override
    public final boolean isSameItem(Reward item) {
        if (item instanceof PerkReward) {
            ItemType pereceivedPerk = ((PerkReward) item).perk;

            if (perk == pereceivedPerk) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final Rarity getRarity() {
        return Rarity.legendary;
    }

    @Override
    public final Reward scale(float multiplier) {
        // For example, 3600 seconds scaled by 1.5 gives 5400.
        return new PerkReward(this.perk, Math.round((float) super.amount * multiplier));
    }

    @Override
    public final Grantable resolve(GameSession domain, float scale) {
        return new PerkReward(this.perk, Math.round((float) super.amount * scale));
    }

    public PerkReward(ItemType perk, long durationSeconds) {
        super(durationSeconds);
        this.perk = perk;
    }
}
