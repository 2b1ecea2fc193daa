package app.popup;

import app.game.AppHelper;
import app.game.DispatchRunnable;
import app.game.UiFactory;
import app.game2.Cue;
import app.game2.CueData;
import app.game3.GameController;
import app.progression.ThrowingConsumer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import java.util.HashMap;

/**
 * The popup shown after a cue's energy was refilled, built like the other cue popups: the
 * listener runs first, then the close action. The level stack shows the depleted cue turning
 * into the refilled one.
 */
public final class CueRefillEvent implements ThrowingConsumer {
    public final Cue cue;
    public final Runnable listener;
    public final int previousEnergy;
    public final int kind;

    public CueRefillEvent(Cue cue, Runnable listener, int previousEnergy, int kind) {
        this.cue = cue;
        this.listener = listener;
        this.previousEnergy = previousEnergy;
        this.kind = kind;
    }

    @Override
    public void accept(Object cont) {
        Runnable onClose = (Runnable) cont;
        HashMap params = new HashMap();
        params.put("cue", cue.getName());
        params.put("cueCode", cue.code);
        params.put("energy", String.valueOf(cue.maxEnergy));
        Runnable[] runnables = new Runnable[]{listener, onClose};
        Group[] groups = UiFactory.createClaimPopupForCue("CUE_ENERGY_REFILLED", params, cue, new DispatchRunnable(runnables, 1));
        GameController controller = GameController.getInstance();
        CueData cueData = controller == null ? null : controller.cueStates.getCueData(cue);
        byte level = cueData == null ? 0 : cueData.getEffectiveLevel();
        UiFactory.addCueLevelPair((Stack) groups[2], cue, level, previousEnergy <= 0, level, false);
        AppHelper.playSound("upgrade");
    }
}
