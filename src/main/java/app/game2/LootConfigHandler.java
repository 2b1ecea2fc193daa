/*
 * Fills one of a LootConfig's two maps while a JSON section is iterated, converting each value
 * from seconds to milliseconds. Kind 0 writes speed-ups keyed by Resource; any other kind writes
 * incubation periods keyed by Rarity.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

public final class LootConfigHandler implements JsonValue.IterateHandler {
    public final int kind;
    public final LootConfig lootConfig;

    public LootConfigHandler(LootConfig lootConfig, int kind) {
        this.lootConfig = lootConfig;
        this.kind = kind;
    }

    @Override // com.badlogic.gdx.utils.JsonValue.IterateHandler
    public final void handle(JsonValue jsonValue) {
        switch (this.kind) {
            case 0:
                // An unknown entry name makes valueOf throw IllegalArgumentException. The int is
                // multiplied by 1000L in long arithmetic, so 90 becomes 90000 without int
                // overflow.
                this.lootConfig.speedUps.put(Resource.valueOf(jsonValue.name()), Long.valueOf(jsonValue.asInt() * 1000L));
                return;
            default:
                this.lootConfig.incubationPeriods.put(Rarity.valueOf(jsonValue.name()), Long.valueOf(jsonValue.asInt() * 1000L));
                return;
        }
    }
}
