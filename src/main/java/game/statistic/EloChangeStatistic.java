/*
 * Keeps the best rating seen for one rule and announces rating level-ups. When a higher rating
 * arrives it is stored in the profile and saved, and the number of ExpTable thresholds reached is
 * compared before and after.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game.ExpTable;
import app.game2.GameSession;
import app.game2.UserGameData;
import app.game3.GameController;
import app.game3.SnapshotResetter;

public final class EloChangeStatistic extends StateRule {
    public final String rule;

    public EloChangeStatistic(JsonValue gameConfig) {
        super(gameConfig);
        // Null when "rule" is missing, and string concatenation then makes the matched event
        // "null-elo-change".
        this.rule = gameConfig.getString("rule", (String) null);
    }

    @Override
    public final void invoke(GameSession session, Object object, Object key, Object value, Object value2) {
        UserGameData ugd = (UserGameData) object;
        // Matches events named after the rule; for example, rule "ranked" reacts to
        // "ranked-elo-change", with value carrying the new rating as a Long.
        if (((String) key).equals(this.rule + "-elo-change")) {
            long elo = ((Long) value).longValue();
            long currentElo = currentValue(session);
            // Only a new high is stored and saved; a lower or equal rating leaves the record
            // untouched.
            if (elo > currentElo) {
                GameController gameController = (GameController) session;
                SnapshotResetter snapshotResetter = gameController.profile;
                snapshotResetter.setStatistic(this, elo);
                snapshotResetter.save();
                // Example: if the stored rating reaches 2 thresholds and the new one reaches 3,
                // listeners get "elo-level-up" with the rule, level 3 and a gain of 1.
                int level = ExpTable.countThresholdsReached((int) currentElo);
                int level2 = ExpTable.countThresholdsReached((int) elo);
                if (level2 > level) {
                    gameController.notifyListeners("elo-level-up", this.rule, level2, level2 - level);
                }
            }
        }
    }

    @Override
    public final Object key(GameSession session) {
        return ((GameController) session).profile;
    }
}
