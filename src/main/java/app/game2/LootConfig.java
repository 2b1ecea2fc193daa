/*
 * Loot settings parsed from a JSON node: an initial capacity, per-resource speed-up times and
 * per-rarity incubation periods. Both tables are filled by LootConfigHandler instances, kind 0 and
 * kind 1, that write into this object's maps.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedHashMap;

public final class LootConfig {
    public final byte initialCapacity;
    public final LinkedHashMap speedUps = new LinkedHashMap();
    public final LinkedHashMap incubationPeriods = new LinkedHashMap();

    public LootConfig(JsonValue jsonValue) {
        this.initialCapacity = jsonValue.getByte("initial-capacity");
        jsonValue.iterate("speed-up", new LootConfigHandler(this, 0));
        jsonValue.iterate("incubation-period", new LootConfigHandler(this, 1));
    }
}
