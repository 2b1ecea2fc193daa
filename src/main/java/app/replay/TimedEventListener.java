/*
 * Handles a server reply. When the reply has both startTime and endTime, it schedules a kind-0
 * DelayedTask, stamped with this listener's slot, with delay 2.0. The task is stored as the
 * screen's turnTimeoutTask, which it cancels and clears when it runs with a current slot. On
 * error, unless the screen is finished, the screen releases its cached assets.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;

import app.api2.ResponseHandler;
import app.game.AppHelper;

public final class TimedEventListener extends ResponseHandler {

    public final AbstractMatchScreen screen;
    public final int slot;

    public TimedEventListener(AbstractMatchScreen screen, int slot) {
        this.screen = screen;
        this.slot = slot;
    }

    @Override
    public void handleResponse(JsonValue jsonValue) {
        boolean hasStartTime = jsonValue.has("startTime");
        if (hasStartTime) {
            boolean hasEndTime = jsonValue.has("endTime");
            if (hasEndTime) {
                long startTime = jsonValue.getLong("startTime");
                long endTime = jsonValue.getLong("endTime");
                Timer.Task scheduled = AppHelper.scheduleDelayed(new DelayedTask(this, this.slot, startTime, endTime, 0), 2.0f);
                this.screen.turnTimeoutTask = scheduled;
            }
        }
    }

    @Override
    public void handleError(JsonValue jsonValue, String errorMsg) {
        BattleScreen battleScreen = this.screen;
        if (battleScreen.finished) {
            return ;
        }
        battleScreen.releaseCachedAssets();
    }
}
