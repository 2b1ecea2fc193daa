/*
 * Applies a speed-up purchase reply. It computes the minutes saved from the per-unit speed-up
 * value of the item and the amount the server confirmed, then lets the client apply it together
 * with the flag, container and callback.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;
import app.game2.GameData;
import app.game2.LootBoxReward;
import app.game2.Resource;
import app.progression.ThrowingConsumer;

public final class PurchaseCallback extends ResponseHandler {
    public final OnlineSessionClient client;
    /**
     * Key into GameData.loot.speedUps.
     */
    public final Resource item;
    public final byte flag;
    public final LootBoxReward amountContainer;
    public final ThrowingConsumer callback;

    public PurchaseCallback(final OnlineSessionClient client, final Resource item, final byte flag, final LootBoxReward container, final ThrowingConsumer callback) {
        this.client = client;
        this.item = item;
        this.flag = flag;
        this.amountContainer = container;
        this.callback = callback;
    }

    @Override
    public final void handleResponse(final JsonValue result) {
        final var self = client;
        // A reply without "amount" counts as 0, which gives 0 minutes.
        final var amount = result.getInt("amount", 0);
        final var tool = item;
        // Minutes per unit times amount. For example, 15 per unit and amount 3 gives 45 minutes.
        final long minutes = (Long) GameData.loot.speedUps.get(tool) * amount;
        final var updateCb = callback;
        final var container = amountContainer;
        self.applySpeedUp(flag, container, tool, amount, minutes, updateCb);
    }
}
