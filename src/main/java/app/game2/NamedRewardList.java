/*
 * A chest reward that carries an extra mutable label and passes its arguments unchanged to
 * ChestReward.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

public final class NamedRewardList extends ChestReward {
    public String label;

    public NamedRewardList(Rarity chestRarity, JsonValue value) {
        super(chestRarity, value);
    }
}
