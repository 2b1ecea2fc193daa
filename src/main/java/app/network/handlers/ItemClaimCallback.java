/*
 * Handles an item-claim reply. It collects the listed item ids into items from the client's item
 * store, wraps them with the claimed chest reward in a RewardBundle, and hands that to the client
 * to finish the claim and notify the callback. A failed request calls the callback with null, then
 * runs the default error handling.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;

import app.api2.ResponseHandler;
import app.game.AppHelper;
import app.game2.ChestReward;
import app.game2.RewardBundle;
import app.task.TaskDispatcher;
import app.ui4.ActionCallback;

public final class ItemClaimCallback extends ResponseHandler {
    public final ActionCallback callback;
    public final OnlineSessionClient client;

    public ItemClaimCallback(final OnlineSessionClient client, final ActionCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void handleResponse(final JsonValue result) {
        final var callback = this.callback;
        try {
            final var self = client;
            final var itemStore = self.itemStore;
            final LinkedList items = new LinkedList<>();
            // TaskDispatcher 20 runs once per "itemIds" element. It is given the store and the
            // list, so it fills items before the bundle is built.
            result.iterate("itemIds",
                    new TaskDispatcher(20, itemStore, items));
            final var claimedReward = new ChestReward(null, result.get("claimedReward"));
            final var claim = new RewardBundle(items, claimedReward);
            // The client finishes the claim and passes the bundle on to the callback.
            self.finishItemClaim(claim, callback);
        } catch (Exception e) {
            // Exceptions while parsing or applying the claim are reported only. The callback is
            // not called on this path.
            AppHelper.handleError(true, e);
        }
    }

    @Override
    public final void handleError(final JsonValue response, final String name) {
        AppHelper.invokeSafely(callback, null, true);
        super.handleError(response, name);
    }
}
