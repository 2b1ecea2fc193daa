/*
 * Stores an online-bonus index and a last check time, serialized under the keys "onlineBonusIndex"
 * and "checkTime".
 */
package app.game2;

import app.model.JsonModel;
import com.badlogic.gdx.utils.JsonValue;

public final class OnlineBonusState extends JsonModel {
    public int onlineBonusIndex;
    public long lastCheckTime;

    @Override
    public final JsonValue toJson() {
        return (new JsonValue()).add("onlineBonusIndex", this.onlineBonusIndex).add("checkTime", this.lastCheckTime);
    }
}
