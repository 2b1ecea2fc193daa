/*
 * Handles two kinds of reward replies. Kind 0 grants a campaign star reward to the client's state
 * for the target campaign. Any other kind completes a shop purchase with the server's cost counts
 * and result reward. On error, the callback gets null before the default error handling.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;
import app.dispatch.ResultDispatcher;
import app.game.AppHelper;
import app.game2.Campaign;
import app.game2.ChestReward;
import app.game2.Resource;
import app.game2.ShopItem;
import app.progression.ThrowingConsumer;

public final class ResultCallback extends ResponseHandler {
    public final int kind;
    public final OnlineSessionClient client;
    public final Object target;
    /**
     * Star index for campaigns, or purchase quantity for shop items.
     */
    public final int index;
    public final ThrowingConsumer callback;

    public ResultCallback(final OnlineSessionClient client, final Object target, final int index,
                          final ThrowingConsumer callback, final int kind) {
        this.kind = kind; this.client = client; this.target = target; this.index = index;
        this.callback = callback;
    }

    @Override
    public final void handleResponse(final JsonValue result) {
        switch (kind) {
            case 0:
                final Campaign campaign = (Campaign) target;
                final var dispatcher = (ResultDispatcher) callback;
                try {
                    // The reward is granted on the client's current state for this campaign,
                    // looked up at reply time.
                    final var nextCampaign = client.getCampaignState(campaign);
                    final var endAction = new ChestReward(null, result.get("reward"));
                    client.grantStarReward(nextCampaign, index, endAction, dispatcher);
                } catch (final Exception ex) {
                    AppHelper.handleError(true, ex);
                }
                break;
            default:
                final var costs = result.get("result");
                final var plan = new ChestReward(null, costs);
                final var product = (ShopItem)target;
                final var qty = index;
                final var handler = callback;
                try {
                    // Costs come from the reply's "cost" field, not from the local price, so the
                    // client deducts what the server charged.
                    final var resultCosts = Resource.parseCountsAt(result, "cost");
                    client.purchase(product, qty, resultCosts, plan, handler);
                } catch (final Exception ex) {
                    // Failures are reported only, and the callback is not called on this path.
                    AppHelper.handleError(true, ex);
                }
                break;
        }
    }

    @Override
    public final void handleError(final JsonValue response, final String name) {
        switch (kind) {
            case 0:
                // The cast picks the ResultDispatcher overload of invokeSafely. The default branch
                // uses the ThrowingConsumer overload.
                AppHelper.invokeSafely((ResultDispatcher) callback, null, true);
                break;
            default:
                AppHelper.invokeSafely(callback, null, true);
                break;
        }
        super.handleError(response, name);
    }
}
