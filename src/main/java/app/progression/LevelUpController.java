package app.progression;

import app.game.AppHelper;
import app.game2.Cue;
import app.game3.DepotData;

/**
 * Cue level-up from a cue card: the cue (levelTable) of the depot (progress) goes up to
 * selectedLevel, the level after its current one, once the dialog is confirmed.
 */
public final class LevelUpController implements ThrowingRunnable {
    public final DepotData progress;
    public final Cue levelTable;
    public final byte selectedLevel;

    public LevelUpController(DepotData progress, Cue levelTable) {
        this.progress = progress;
        this.levelTable = levelTable;
        this.selectedLevel = (byte) (progress.getCueData(levelTable).level + 1);
    }

    @Override
    public final void call() {
        AppHelper.showDialog(new LevelUpDialog(this));
    }
}
