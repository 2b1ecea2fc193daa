/*
 * Handles server pushes about the player's state; each instance serves one type picked by kind.
 * The types are: changing or expiring the active cue, adding an inventory item, claiming a reward,
 * and changing the private-message unread count. handleMessage always returns null.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.MessageHandler;
import app.game.AppHelper;
import app.game.CueEventHandler;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game2.Cue;

import java.util.HashMap;
import java.util.Map;

public final class PushEventHandler implements MessageHandler {
    public static final int INDEX_ADD_INV_ITEM = 0;
    public static final int INDEX_CHANGE_CUE = 1;
    /**
     * Any kind above 3 handles IncreasePmUnreadCount.
     */
    public static final int INDEX_CLAIM_REWARD = 2;

    public static final int INDEX_EXPIRE_CUE = 3;

    public final OnlineSessionClient client;
    public final int kind;
    public PushEventHandler(final OnlineSessionClient client, final int kind) {
        this.kind = kind; this.client = client;
    }

    @Override
    public final String[] getSupportedTypes() {
        switch (kind) {
            case INDEX_CHANGE_CUE: return new String[]{"ChangeCue"};
            case INDEX_ADD_INV_ITEM: return new String[]{"AddInventoryItem"};
            case INDEX_CLAIM_REWARD:
                return new String[]{"ClaimReward"};
            case INDEX_EXPIRE_CUE:
                return new String[]{"ExpireCue"};
            default:
                return new String[]{"IncreasePmUnreadCount"};
        }
    }

    @Override
    public final JsonValue handleMessage(final JsonValue data, final String type) {
        final var self = client;
        switch (kind) {
            case INDEX_CHANGE_CUE:
                final var cueId = data.getString("cue");
                final var newCue = Cue.forId(cueId);
                // An unknown cue id gives null and leaves the active cue unchanged.
                if (newCue != null)
                    self.setActiveCue(newCue, null);
                break;
            default:
                // The unread count changes by delta, which may be negative. A delta of 0 skips
                // both the change and the notification.
                final var delta = data.getInt("delta");
                if (delta != 0) {
                    final var player = self.profile;
                    // Listeners get the new total and then the delta. For example, 3 plus delta 2
                    // stores 5 and reports (5, 2).
                    self.notifyListeners(player, "pmUnreadCount", player.data.pmUnreadCount += delta, delta);
                }
                break;
            case INDEX_ADD_INV_ITEM:
                final var itemStore = self.itemStore;
                final var itemData = itemStore.createItem(data);
                final Map items = itemStore.items;
                // Items are added only while the map holds fewer than 100. Once it has 100, a
                // pushed item is dropped. An existing key is replaced without changing the size.
                if (items.size() < 100)
                    items.put(itemData.getKey(), itemData);
                break;
            case INDEX_CLAIM_REWARD:
                final var rewardCode = data.getString("code");
                final var reward = new ChestReward(null, data.get("reward"));
                // The reward is applied to the client, then shown with its code, an empty extra
                // map and no callback.
                UiFactory.showRewardClaim(self, reward.materialize(self, 1f), rewardCode, new HashMap<>(), null);
                break;
            case INDEX_EXPIRE_CUE:
                final var expiredCue = Cue.forId(data.getString("expiredCue"));
                // The expiry event is queued with kind 1. A new active cue is set only when
                // "changedCue" names a known cue.
                AppHelper.enqueueAction(new CueEventHandler(expiredCue, 1));

                final var cue2 = Cue.forId(data.getString("changedCue", null));
                if (cue2 != null)
                    self.setActiveCue(cue2, null);
        }
        return null;
    }
}
