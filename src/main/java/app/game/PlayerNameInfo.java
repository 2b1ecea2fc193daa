/*
 * Shop item whose display name falls back to the profile entry's name when the inherited name is
 * null or empty.
 */
package app.game;

import app.game2.ShopItem;
import app.store.ItemEntry;

public final class PlayerNameInfo extends ShopItem {
    public final ItemEntry profile;

    public PlayerNameInfo(ItemEntry resp, ItemEntry profile) {
        super(resp);
        this.profile = profile;
    }

    @Override
    public final String getDisplayName() {
        String name = super.getDisplayName();
        return name != null && !name.isEmpty() ? name : this.profile.name;
    }

}
