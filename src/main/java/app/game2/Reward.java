/*
 * Common contract for all rewards: display text, scaling, merging, JSON output, and resolving into
 * a Grantable that can be applied.
 */
package app.game2;

import app.dispatch.JsonSerializable;

public interface Reward extends JsonSerializable {
    String formatAmount(GameSession domain, float scale);

    /**
     * Ranged rewards throw here instead of returning a blank copy.
     */
    Reward empty();

    String describe(GameSession domain, float scale);

    String getIcon();

    String getTitle();

    String getType();

    void merge(Reward reward);

    Reward scale(float factor);

    Rarity getRarity();

    boolean isSameItem(Reward reward);

    boolean isRandom(GameSession domain);

    Grantable resolve(GameSession service, float factor);
}
