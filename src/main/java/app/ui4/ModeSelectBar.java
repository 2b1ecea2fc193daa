/*
 * Shows a centered row of LootBoxButtons, one per GameData.loot slot, and each button gets its
 * index, the GameController and that controller's buildQueue. While the bar is on a stage it
 * listens on the controller for that buildQueue, and every notification rebuilds all buttons from
 * scratch.
 */
package app.ui4;

import app.game2.GameData;
import app.game2.GameSession;
import app.game2.StateHandler;
import app.game3.GameController;
import app.game3.TowerPersister;
import app.ui.LootBoxButton;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

public final class ModeSelectBar extends HorizontalGroup implements StateHandler {

    public final GameController session;
    public final TowerPersister mode;

    public ModeSelectBar(final GameController session) {
        this.session = session;
        // A null controller leaves mode null, and the bar then never registers as a listener.
        mode = session == null ? null : session.buildQueue;
        center();
        rebuildButtons();
    }

    @Override
    public final void invoke(
        final GameSession type,
        final Object id,
        final Object a,
        final Object b,
        final Object c
    ) {
        final TowerPersister mode = (TowerPersister) id;
        final String code = a == null ? null : (String) a;
        rebuildButtons();
    }

    public final void rebuildButtons() {
        // Clearing first keeps repeated rebuilds from stacking duplicate buttons.
        clearChildren();
        // The counter is a byte, so GameData.loot must hold at most 127 slots or the index wraps
        // negative.
        for (byte i = 0; i < GameData.loot.initialCapacity; i++)
            addActor(new LootBoxButton(i, session, mode));
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        // Registration follows stage membership, so a detached bar stops receiving notifications.
        if (session != null) {
            final Stage stage = getStage();
            if (stage == null)
                session.removeListener(mode, this);
            else
                session.addListener(mode, this);
        }
    }
}
