package app.game3;

import java.util.LinkedHashMap;

import app.game2.UserGameData;

public class SnapshotResetter extends UserGameData {
    @Override
    public final void reset() {
        // The attribute and tutorial maps are copied before load(null) so their entries survive
        // the reload and are merged back over the fresh state.
        LinkedHashMap savedPrimary = this.data == null ? null : new LinkedHashMap(this.data.attributes);
        LinkedHashMap savedSecondary = this.data == null ? null : new LinkedHashMap(this.data.tutorialCompleted);
        load(null);
        if (savedPrimary != null) {
            this.data.attributes.putAll(savedPrimary);
        }
        if (savedSecondary != null) {
            this.data.tutorialCompleted.putAll(savedSecondary);
        }
        afterLoad();
    }

    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    public SnapshotResetter(GameController gameController) {
        super(gameController);
    }
}
