/*
 * Saveable module of type "tower" whose state is a FloorRuleData built from the saved JSON and
 * written back through that object's toJson. getRuleValue reads one byte per rule name from the
 * floorRules map, and after loading the module is passed to the GameController's
 * applyRewardEffect.
 */
package app.game3;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.FloorRuleData;
import app.game2.GameSession;
import app.game2.SaveableModule;
import app.text.StringFormat;

public final class UserTowerData extends SaveableModule {
    public FloorRuleData data;

    @Override
    public final String getType() {
        return "tower";
    }

    @Override
    public final void load(JsonValue value) {
        this.data = new FloorRuleData(value);
    }

    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    public final byte getRuleValue(String str) {
        // Map values are cast to Byte, and a rule name with no entry yields 0.
        Byte b = (Byte) this.data.floorRules.get(str);
        return b == null ? 0 : b.byteValue();
    }

    @Override
    public final JsonValue toJson() {
        return this.data.toJson();
    }

    @Override
    public final String toString() {
        return StringFormat.concat("UserTowerData{, floorByRule=", String.valueOf(this.data.floorRules), "}");
    }

    public UserTowerData(GameSession gameSession) {
        super(gameSession);
    }
}
