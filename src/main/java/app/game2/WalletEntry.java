/*
 * A balance record for one resource with a capacity and two check times. It is built from JSON or
 * from defaults and written back under the resource's name.
 */
package app.game2;

import app.model.JsonModel;
import app.game.AppHelper;
import com.badlogic.gdx.utils.JsonValue;

public final class WalletEntry extends JsonModel {
    public final Resource type;
    public final long capacity;
    public long balance;
    public final long generationCheckTime;
    public final long refillCheckTime;

    public WalletEntry(JsonValue jsonValue) {
        // The node name must be a Resource constant name, since valueOf throws for any other.
        type = Resource.valueOf(jsonValue.name());
        // Capacity never drops below the resource's timestamp value, even when the save holds a
        // smaller one.
        capacity = Math.max(jsonValue.getLong("capacity", type.timestamp), type.timestamp);
        balance = jsonValue.getLong("balance", 0L);
        generationCheckTime = jsonValue.getLong("generationCheckTime", 0L);
        refillCheckTime = jsonValue.getLong("refillCheckTime", 0L);
    }

    @Override
    public final JsonValue toJson() {
        return (new JsonValue())
                .name(this.type.name())
                .add("balance", this.balance, 0L)
                .add("capacity", this.capacity, type.timestamp)
                .add("generationCheckTime", this.generationCheckTime)
                .add("refillCheckTime", this.refillCheckTime);
    }

    @Override
    public final String toString() {
        return "Wallet{capacity=" + capacity + ", balance=" + this.balance + "}";
    }

    public WalletEntry(Resource type, long capacity, long balance) {
        this.type = type;
        this.capacity = capacity;
        this.balance = balance;
        // A fresh entry stamps both check times with the current server time.
        refillCheckTime = AppHelper.getServerTime();
        generationCheckTime = refillCheckTime;
    }
}
