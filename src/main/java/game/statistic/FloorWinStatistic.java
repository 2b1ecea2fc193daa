/*
 * Counts floor wins. Each "floorWin" event whose value equals the configured rule, or any
 * "floorWin" event when no rule is configured, awards 1.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.game2.GameSession;
import app.game3.GameController;
import app.game3.UserTowerData;
import app.dispatch.TextFormat;

public final class FloorWinStatistic extends StateRule {
    public final String rule;

    public FloorWinStatistic(JsonValue gameConfig) {
        super(gameConfig);
        // A missing "rule" entry becomes "", meaning no rule filter.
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
        if (str.equals("floorWin")) {
            String str2 = this.rule;
            // The rule is compared with the raw value object, so a value that is not an equal
            // String never matches a configured rule.
            if (str2 == null || str2.isEmpty() || str2.equals(value)) {
                award(session, 1L);
            }
        }
    }

    @Override
    public final Object key(GameSession session) {
        return ((GameController) session).towerProgress;
    }
}
