/*
 * Tracks an online-time bonus that is saved as an index plus a last check time. load restores that
 * state, isBonusReady compares reset boundaries of the reset schedule for the old and the new
 * check time and resets the bonus when a boundary has passed, and scheduleNextReset repeats that
 * check and arms a delayed task. claimBonus marks the current bonus claimed by negating the index,
 * restarts the local timer and notifies listeners. After each load, reset and claim the module is
 * handed to the GameController's applyRewardEffect.
 */
package app.game3;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;

import app.ads.dispatch.DispatchTask;
import app.game.AppHelper;
import app.game2.ChestReward;
import app.game2.GameData;
import app.game2.GameSession;
import app.game2.OnlineBonusState;
import app.game2.SaveableModule;
import app.game2.Schedule;
import app.ui.RewardCallback;

import java.util.ArrayList;

public class OnlineDurationBonus extends SaveableModule {
    public final Schedule durationConfig;
    public final float cycleSeconds;
    public OnlineBonusState bonusData;
    public Timer.Task timerTask;
    /**
     * Game timer value 5 seconds after the last reset, or the timer value at load.
     */
    public float nextResetTime;
    /**
     * Seconds restored from the session token at load; resetTimer sets it back to 0.
     */
    public float savedSeconds;

    @Override
    public final String getType() {
        return "onlineDuration";
    }

    @Override
    public final void load(JsonValue value) {
        OnlineBonusState state = new OnlineBonusState();
        if (value != null) {
            state.onlineBonusIndex = value.getInt("onlineBonusIndex", 0);
            state.lastCheckTime = value.getLong("checkTime", 0);
        }
        this.bonusData = state;
        String sessionToken = ((GameController) this.session).getSessionToken();
        // An absent or empty token means 0 seconds; a non-numeric token makes parseFloat throw.
        this.savedSeconds = (sessionToken == null || sessionToken.isEmpty()) ? 0.0f : Float.parseFloat(sessionToken);
        this.nextResetTime = AppHelper.game.timer;
    }

    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    public final boolean isBonusReady() {
        // Reset boundary after the previous check, compared below with the boundary after the new
        // server time; e.g. if the last check came before a boundary and now comes after it, the
        // new boundary is later, so the bonus is reset and true is returned.
        long nextResetTime = this.durationConfig.getNextResetTime(this.bonusData.lastCheckTime);
        // Updated before the comparison, so the next call measures from this check even when no
        // reset happens.
        this.bonusData.lastCheckTime = AppHelper.getServerTime();
        this.bonusData.getClass();
        if (this.durationConfig.getNextResetTime(this.bonusData.lastCheckTime) <= nextResetTime) {
            return false;
        }
        resetBonus();
        return true;
    }

    public final void claimBonus(ChestReward chestReward, RewardCallback callback) {
        GameSession gameSession = this.session;
        chestReward = chestReward.materialize(gameSession, 1.0f);
        OnlineBonusState state = this.bonusData;
        // A negative index marks the bonus as claimed; Math.abs keeps an already negative index
        // negative instead of flipping it back to positive.
        state.onlineBonusIndex = -Math.abs(state.onlineBonusIndex);
        this.bonusData.getClass();
        resetTimer();
        afterLoad();
        ((GameController) gameSession).notifyListeners(this, "bonusChanged", null, null);
        // The reward was materialized with factor 1.0 before any state changed, and it reaches the
        // callback only after the reset and the bonusChanged notice.
        AppHelper.invokeSafely(callback, chestReward, true);
    }

    public final boolean hasValidIndex() {
        // Only positive indexes from 1 to the list size count, so 0 and claimed (negative) indexes
        // do not.
        return this.bonusData.onlineBonusIndex > 0 && this.bonusData.onlineBonusIndex <= GameData.onlineBonuses.size();
    }

    public final ChestReward currentBonus() {
        ArrayList bonuses;
        int i = this.bonusData.onlineBonusIndex;
        // Index 0 maps to element 0 with no bounds check. A positive index n gives element n-1 and
        // a negative one -n gives element n, e.g. 3 gives element 2 and -3 gives element 3; past
        // the end, null is returned.
        if (i == 0) {
            bonuses = GameData.onlineBonuses;
        } else {
            // a claimed bonus is stored as a negative index
            if (i > 0) {
                i--;
            } else {
                i = -i;
            }
            bonuses = GameData.onlineBonuses;
            if (i >= bonuses.size()) {
                return null;
            }
        }
        return (ChestReward) bonuses.get(i);
    }

    @Override
    public final JsonValue toJson() {
        return this.bonusData.toJson();
    }

    public void resetBonus() {
        this.bonusData.onlineBonusIndex = 0;
        resetTimer();
        afterLoad();
    }

    public final void resetTimer() {
        // Restarts the local countdown 5 seconds ahead on the game timer and clears the saved
        // seconds, then notifies reset with 0.0 and stores the string "0.0" through
        // setLanguageCode.
        this.nextResetTime = AppHelper.game.timer + 5.0f;
        this.savedSeconds = 0.0f;
        ((GameController) this.session).notifyListeners(this, "reset", Float.valueOf(this.savedSeconds), null);
        ((GameController) this.session).setLanguageCode(String.valueOf(this.savedSeconds));
    }

    public final void scheduleNextReset() {
        if (this.timerTask != null) {
            // Cancelling first leaves at most one pending reset task.
            this.timerTask.cancel();
            this.timerTask = null;
        }
        isBonusReady();
        // isBonusReady runs first so lastCheckTime is current. The delay in ms is the period plus
        // the time from the last check to the next boundary, converted to seconds: a period of
        // 3,600,000 and a boundary 60,000 ms away give 3660 s.
        this.timerTask = AppHelper.scheduleDelayed(new DispatchTask(this, 4), ((float) ((this.durationConfig.period + this.durationConfig.getNextResetTime(this.bonusData.lastCheckTime)) - this.bonusData.lastCheckTime)) / 1000.0f);
    }

    public OnlineDurationBonus(GameController gameController) {
        super(gameController);
        this.durationConfig = GameData.onlineResetSchedule;
        // The schedule period is in milliseconds, e.g. 600000 becomes 600.0 seconds.
        this.cycleSeconds = ((float) GameData.onlineBonusSchedule.period) / 1000.0f;
    }
}
