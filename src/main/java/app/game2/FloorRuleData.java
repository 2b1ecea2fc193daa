/*
 * Holds a map from rule name to a byte value. The constructor copies each child of the
 * "floorByRule" JSON object into it, and toJson writes the same key back through a ConfigAdapter.
 */
package app.game2;

import app.model.JsonModel;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

public final class FloorRuleData extends JsonModel {
    public final HashMap floorRules;

    @Override
    public final JsonValue toJson() {
        return (new JsonValue()).add("floorByRule", floorRules, new ConfigAdapter(7));
    }

    public FloorRuleData(JsonValue jsonValue) {
        floorRules = new HashMap();

        // A null source leaves the map empty instead of failing.
        if (jsonValue != null) {
            jsonValue.iterate("floorByRule", new JsonValue.IterateHandler() {
                @Override
                public void handle(JsonValue entry) {
                    floorRules.put(entry.name(), entry.asByte());
                }
            });
        }
    }
}
