/*
 * Counts unlocked cues, optionally narrowed to one configured cue and to a set of rarities, and
 * sends the recount to listeners whenever a "cueUnlocked" event arrives. The constructor reads
 * both filters once from the config, and currentValue applies them on every count.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueManager;
import app.game2.GameSession;
import app.game2.Rarity;
import app.game3.GameController;
import app.dispatch.TextFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public final class CueUnlockedStatistic extends CueBasedStatistic {
    /**
     * Cue named by the "cue" entry; null means any cue passes this filter.
     */
    public final Cue cue;

    @Override
    public final void invoke(GameSession gs, Object data, Object event, Object what, Object oldValue) {
        CueManager cueManager = (CueManager) data;
        if (((String) event).equals("cueUnlocked")) {
            GameController gameController = (GameController) gs;
            gameController.notifyListeners(this, "value", Long.valueOf(currentValue(gs)), 1);
        }
    }

    @Override
    public final long currentValue(GameSession gs) {
        int n = 0;
        for (CueData cd : (Collection<CueData>) ((GameController) gs).cueStates.getCueMap().values()) {
            Cue cue = cd.cueType;
            // The default cue is never counted, whatever the filters say.
            if (cue == Cue.DEFAULT) {
                continue;
            }
            if (this.cue != null && this.cue != cue) {
                continue;
            } else if (this.rarities != null && !this.rarities.isEmpty() && !this.rarities.contains(cd.cueType.rarity)) {
                continue;
            }
            if (cd.isAvailable()) {
                n++;
            }
        }
        return n;
    }

    public CueUnlockedStatistic(JsonValue gameConfig) {
        super(gameConfig);
        if (gameConfig.has("cue")) {
            this.cue = Cue.fromCode(gameConfig.getString("cue"));
        } else {
            this.cue = null;
        }
        if (gameConfig.has("rarity")) {
            this.rarities = new HashSet<>();
            // Each name in the split "rarity" list is converted with Rarity.valueOf and added to
            // the set.
            for (String str : (ArrayList<String>) TextFormat.splitList(gameConfig.getString("rarity"))) {
                this.rarities.add(Rarity.valueOf(str));
            }
            return;
        }
        this.rarities = null;
    }

    /**
     * Null when there is no "rarity" entry; currentValue treats null and an empty set alike, as no
     * rarity filter.
     */
    public final HashSet rarities;
}
