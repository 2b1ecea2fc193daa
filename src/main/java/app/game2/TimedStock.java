/*
 * A Branch shop's rotating stock: the items on offer and the time they expire. It is restored from
 * saved JSON or created fresh, and written back with expireTime and an items array.
 */
package app.game2;

import app.ads.dispatch.TypeAdapter;
import app.game.AppHelper;
import app.model.JsonModel;
import app.task.TaskDispatcher;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;

public final class TimedStock extends JsonModel {
    public final long expireTime;
    public final LinkedList items = new LinkedList();

    public TimedStock(Branch branch, JsonValue jsonValue) {
        if (jsonValue.has("expireTime")) {
            this.expireTime = jsonValue.getLong("expireTime");
        } else {
            Schedule schedule = branch.owner;
            // Without a saved expiry, the stock lasts until the end of the owner schedule's
            // current period. With period 3600000, offset 0 and server time 5000000, that is
            // 3600000 + 3600000 = 7200000.
            this.expireTime = schedule.getNextResetTime(AppHelper.getServerTime()) + schedule.period;
        }
        // Items are restored only after expireTime is set, by a kind 18 TaskDispatcher that is
        // given this stock and the branch.
        jsonValue.iterate("items", new TaskDispatcher(18, this, branch));
    }

    @Override // app.model.JsonModel
    public final JsonValue toJson() {
        return new JsonValue().add("expireTime", this.expireTime).add("items", this.items, JsonValue.ValueType.array, new TypeAdapter(28));
    }

    /**
     * Starts with an empty item list and the given expiry.
     */
    public TimedStock(long expireTime) {
        this.expireTime = expireTime;
    }
}
