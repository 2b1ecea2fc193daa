/*
 * Handles one page of match history results for a MatchHistoryScreen. It clears the loading flag,
 * optionally resets the list and passes each result entry to a TaskDispatcher that shares a
 * counter. The screen is marked exhausted when that counter ends below 10.
 */
package app.ui4;

import app.api2.ResponseHandler;
import app.dispatch.IntBox;
import app.game.AppHelper;
import app.task.TaskDispatcher;
import com.badlogic.gdx.utils.JsonValue;

public final class RankingLoadHandler extends ResponseHandler {
    public final MatchHistoryScreen screen;
    public final Long playerId;

    public RankingLoadHandler(
        final MatchHistoryScreen screen,
        final Long playerId
    ) {
        this.screen = screen;
        this.playerId = playerId;
    }

    @Override
    public void handleResponse(final JsonValue response) {
        AppHelper.goHome();
        screen.loading = false;
        // A null playerId empties the list, then disposes and reopens the screen's disposables
        // before new entries arrive.
        if (playerId == null) {
            screen.content.clearChildren();
            screen.disposables.dispose();
            screen.disposables.reopen();
        }
        final IntBox itemCount = new IntBox(0);
        response.iterate(
            "result",
            new TaskDispatcher(25, this, itemCount));
        // For example, a count of 7 sets exhausted to true, while 10 or more leaves it false.
        screen.exhausted = itemCount.value < 10;
    }

    @Override
    public void handleError(final JsonValue response, final String event) {
        // goHome runs on the error path as well as on success.
        AppHelper.goHome();
        super.handleError(response, event);
    }
}
