/*
 * Awards 1 whenever a rating change for one rule changes how many ExpTable thresholds are reached.
 * An optional configured list limits the award to changes that land on listed levels. The
 * constructor parses the list once, and invoke compares the threshold counts before and after each
 * change.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game.ExpTable;
import app.game2.GameSession;
import app.game2.UserGameData;
import app.game3.GameController;
import app.dispatch.TextFormat;
import app.text.StringFormat;

import java.util.ArrayList;
import java.util.LinkedList;

public final class EloLevelChangeStatistic extends StateRule {
    public final String rule;
    public final LinkedList levels;

    public EloLevelChangeStatistic(JsonValue gameConfig) {
        super(gameConfig);
        // Without a default, JsonValue.getString throws when "rule" is missing, so every config of
        // this rule must give one.
        this.rule = gameConfig.getString("rule");
        if (gameConfig.has("levels")) {
            this.levels = new LinkedList();
            for (String str : (ArrayList<String>) TextFormat.splitList(gameConfig.getString("levels"))) {
                LinkedList linkedList = this.levels;
                int[] iArr = ExpTable.thresholds;
                int level;
                // A non-numeric entry is a level name, resolved to its index in ExpTable.labels,
                // and an unknown name throws IllegalArgumentException. A numeric entry is used
                // directly as the level.
                if (!TextFormat.isNumeric(str)) {
                    // look the level up by its name
                    level = 0;
                    while (true) {
                        String[] names = ExpTable.labels;
                        if (level >= names.length) {
                            throw new IllegalArgumentException(StringFormat.join("Elo level ", str, " not found"));
                        }
                        if (names[level].equals(str)) {
                            break;
                        }
                        level++;
                    }
                } else {
                    level = Integer.parseInt(str);
                }
                linkedList.add(Integer.valueOf(level));
            }
            return;
        }
        this.levels = null;
    }

    @Override
    public final void invoke(GameSession session, Object object, Object key, Object value, Object value2) {
        UserGameData ugd = (UserGameData) object;
        if (((String) key).equals(this.rule + "-elo-change")) {
            long elo = ((Long) value).longValue();
            // value2 carries the change, so the previous rating is value minus value2; for
            // example, 1500 and 100 give 1400.
            long oldElo = elo - ((Long) value2).longValue();
            int level = ExpTable.countThresholdsReached((int) elo);
            // A change in the count in either direction qualifies; for example, 3 thresholds
            // before and 4 after check level 4 against the list.
            if (ExpTable.countThresholdsReached((int) oldElo) != level) {
                LinkedList linkedList = this.levels;
                // contains boxes level to an Integer, which matches the Integer entries the
                // constructor stored; a null or empty list accepts every level.
                if (linkedList == null || linkedList.isEmpty() || linkedList.contains(level)) {
                    award(session, 1L);
                }
            }
        }
    }

    @Override
    public final Object key(GameSession session) {
        return ((GameController) session).profile;
    }
}
