/*
 * Handles replies to item requests, picked by kind: 0 levels up a cue in a slot, 1 opens a chest
 * from a build-queue slot, and any other kind removes a loot box. The meaning of target depends on
 * kind, so a mismatch fails the cast in handleResponse.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;
import app.game.AppHelper;
import app.game2.ChestReward;
import app.game2.Cue;
import app.ui4.LootBoxAction;
import app.ui4.LootBoxCallback;

public final class ItemCallback extends ResponseHandler {
    private static final int INDEX_ACTIVATE = 0;
    private static final int INDEX_OPEN_CHEST = 1;
    public final OnlineSessionClient client;
    public final Object target;
    /**
     * Slot index, either for the cue or for the build queue, depending on kind.
     */
    public final byte slot;
    public final int kind;

    public ItemCallback(final OnlineSessionClient client, final byte slot, final Object target, final int kind) {
        this.kind = kind; this.client = client; this.slot = slot; this.target = target;
    }

    /**
     * Shortcut for the cue level-up, which always uses kind 0.
     */
    public ItemCallback(final OnlineSessionClient client, final Cue target, final byte slot) {
        this.kind = INDEX_ACTIVATE;
        this.client = client; this.target = target; this.slot = slot;
    }

    @Override
    public final void handleResponse(final JsonValue result) {
        ChestReward reward;
        switch (kind) {
            case 0:
                OnlineSessionClient.callSuperLevelUpCue(client, (Cue)target, slot);
                break;
            case 1:
                final var index2 = slot;
                final var callback = (LootBoxCallback) target;
                try {
                    final var boxReward = result.get("reward");
                    // A reward that is missing or empty leaves the slot as it is and gives the
                    // callback null.
                    if (boxReward != null && !boxReward.isEmpty()) {
                        reward = new ChestReward(null, boxReward);
                        final var self = client;
                        final var itemStore = self.buildQueue;
                        // The slot is cleared and afterLoad runs before the callback sees the
                        // reward, so any UI it updates already shows the emptied queue.
                        itemStore.clearSlot(index2);
                        itemStore.afterLoad();
                        // Materialising at scale 1f applies the chest's contents to the client and
                        // yields the result passed to the callback.
                        AppHelper.invokeSafely(callback, reward.materialize(self, 1f), true);
                    } else {
                        AppHelper.invokeSafely(callback, null, true);
                    }
                } catch (Exception e) {
                    // Any exception here is reported, and the callback is not called.
                    AppHelper.handleError(true, e);
                }
                break;
            default:
                OnlineSessionClient.callSuperRemoveLootBox(client, slot, (LootBoxAction)target);
                break;
        }
    }

    @Override
    public void handleError(final JsonValue response, final String name) {
        switch (kind) {
            case INDEX_OPEN_CHEST:
                // A failed chest open still calls the callback with null, so the UI waiting on it
                // is released. The default error handling then runs for every kind.
                AppHelper.invokeSafely((LootBoxCallback) target, null, true);
                break;
        }
        super.handleError(response, name);
    }
}
