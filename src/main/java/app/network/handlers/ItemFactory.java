/*
 * Item store for the online client: createItem builds an IdentifiedEntry from the given JSON,
 * while createInventoryItem returns null for any name and reward.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.ChestReward;
import app.game2.InventoryItem;
import app.game3.GameController;
import app.game3.TowerSaver;

public final class ItemFactory extends TowerSaver {

    @Override
    public final InventoryItem createItem(JsonValue json) {
        return new IdentifiedEntry(json);
    }

    @Override
    public final InventoryItem createInventoryItem(String name, ChestReward reward) {
        return null;
    }

    public ItemFactory(GameController controller) {
        super(controller);
    }
}
