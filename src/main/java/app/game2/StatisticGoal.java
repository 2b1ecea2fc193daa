/*
 * Goal on one statistic that carries a ChestReward and a claimed flag. subscribe records the
 * statistic's current value and, when it is still below the goal, registers an ActionDispatcher on
 * the session, which must be a GameController; unsubscribe removes it. isGoalReached reads the
 * live value each time rather than relying on the listener.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import app.dispatch.JsonSerializable;
import app.game3.GameController;
import app.replay.ActionDispatcher;
import game.statistic.Statistic;

/**
 * 统计目标。统计值达到目标且尚未领取时可领取奖励；
 * 订阅时若统计值尚未达标，则在会话上注册统计监听。
 */
public final class StatisticGoal implements JsonSerializable, Bindable {
    public final Statistic statistics;
    public long goal;
    public final ChestReward reward;
    public ActionDispatcher listening;
    public long stopListening;
    public boolean claimed;

    public StatisticGoal(Statistic statistics, long goal, ChestReward reward) {
        this.statistics = statistics;
        this.goal = goal;
        this.reward = reward;
        this.claimed = false;
    }

    @Override
    public final void subscribe(GameSession session) {
        // Dropping any earlier listener first keeps repeated subscribe calls from stacking
        // listeners.
        unsubscribe(session);
        long current = statistics.currentValue(session);
        stopListening = current;
        // Goals already reached need no listener, e.g. a goal of 10 with the statistic at 12.
        if (current >= goal) {
            return;
        }
        listening = new ActionDispatcher(this, 2);
        ((GameController) session).addListener(this.statistics, listening);
    }

    @Override
    public final void unsubscribe(GameSession session) {
        if (listening != null) {
            ((GameController) session).removeListener(statistics, listening);
            listening = null;
        }
    }

    /** 统计达到目标且尚未领取。 */
    public final boolean isGoalReached(GameSession session) {
        return statistics.currentValue(session) >= goal && !claimed;
    }

    @Override
    public final JsonValue toJson() {
        return new JsonValue()
                .add("statistics", statistics.code)
                .add("goal", goal)
                .add("reward", reward)
                .add("claimed", claimed, false);
    }

    public StatisticGoal(JsonValue json) {
        this.statistics = game.statistic.Statistic.getByCode(json.getString("statistics"));
        // goal is read as an int into a long field; listening stays null until subscribe.
        this.goal = json.getInt("goal");
        this.reward = new ChestReward(null, json.get("reward"));
        this.claimed = json.getBoolean("claimed", false);
    }
}
