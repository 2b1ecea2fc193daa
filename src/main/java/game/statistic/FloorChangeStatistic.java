/*
 * Reports one tower rule's value from the controller's tower progress. A "floorChange" event for
 * the configured rule, or for any rule when none is configured, recomputes the value with
 * getRuleValue. The result goes to listeners as "value".
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.game2.GameSession;
import app.game3.GameController;
import app.game3.UserTowerData;
import app.dispatch.TextFormat;

public final class FloorChangeStatistic extends StateRule {
    public final String rule;

    public FloorChangeStatistic(JsonValue gameConfig) {
        super(gameConfig);
        // Defaults to "", which invoke treats as matching every rule carried in value.
        this.rule = gameConfig.getString("rule", "");
    }

    @Override
    public final String describe(long value) {
        return TextFormat.format(AppHelper.getText("STATISTICS_DESC." + this.code), buildParams(value));
    }

    @Override
    public final void invoke(GameSession session, Object object, Object key, Object value, Object value2) {
        UserTowerData towerProgress = (UserTowerData) object;
        String str = (String) key;
        if (str.equals("floorChange")) {
            String str2 = this.rule;
            // equals compares against the raw value object, so only a String equal to the rule
            // matches a configured rule.
            if (str2 == null || str2.isEmpty() || str2.equals(value)) {
                GameController gameController = (GameController) session;
                gameController.notifyListeners(this, "value", Long.valueOf(currentValue(session)), 1);
            }
        }
    }

    @Override
    public final long currentValue(GameSession session) {
        return ((GameController) session).towerProgress.getRuleValue(this.rule);
    }

    @Override
    public final Object key(GameSession session) {
        // Returns the tower progress object, the same type invoke casts its data argument to.
        return ((GameController) session).towerProgress;
    }
}
