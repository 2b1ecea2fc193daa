/*
 * Builds the popup shown when a cue runs out of energy or expires, picking the variant from the
 * mode fixed at construction. Each call receives the close continuation as a Runnable, fills a
 * parameter map with the cue's name and code, and asks UiFactory for the popup's groups. It then
 * adds a level display to the Stack in slot 2 and plays the "expired" sound. Only the energy
 * variant also adds a replenish button to the Table in slot 1.
 */
package app.game;

import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueManager;
import app.game3.GameController;
import app.progression.ThrowingConsumer;
import app.replay.DispatchTask2;
import app.ui.ModalBackdrop;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.HashMap;

public final class CueEventHandler implements ThrowingConsumer {

    /**
     * 0 selects the energy-run-out popup; every other value falls to the expired popup.
     */
    public final int mode;

    public final Cue cue;

    public CueEventHandler(Cue cue, int mode) {
        this.mode = mode;
        this.cue = cue;
    }

    @Override
    public final void accept(Object cont) {
        switch (this.mode) {
            case 0: {
                Runnable onClose = (Runnable) cont;
                HashMap params = new HashMap();
                Cue cue = this.cue;
                params.put("cue", cue.getName());
                params.put("cueCode", cue.code);
                // Slot 0 is left null, so only the close continuation is available to the
                // DispatchRunnable built below.
                Runnable[] runnables = new Runnable[]{null, onClose};

                Group[] groups = UiFactory.createClaimPopupForCue("CUE_ENERGY_RUN_OUT", params, cue, new DispatchRunnable(runnables, 1));

                GameController controller = GameController.getInstance();
                // Each link may be null; when no controller, manager or data is found, level falls
                // back to 0, so the popup still shows a level.
                CueManager cueManager = controller == null ? null : controller.cueStates;
                CueData cueData = cueManager == null ? null : cueManager.getCueData(cue);
                byte level = cueData == null ? 0 : cueData.getEffectiveLevel();

                UiFactory.addCueLevelPair((Stack) groups[2], cue, level, false, level, true);

                ModalBackdrop backdrop = (ModalBackdrop) groups[0];

                Table btn = (Table) groups[1];
                // The backdrop from slot 0 and the cue go into the replenish task (code 11), so
                // that task can reach the open popup.
                btn.add(UiFactory.createTextButton(AppHelper.getText("REPLENISH"), "btn_yellow_glass", new DispatchTask2(11, backdrop, cue)));

                AppHelper.playSound("expired");
                break;
            }

            default: {
                Runnable onClose = (Runnable) cont;
                HashMap params = new HashMap();
                Cue cue = this.cue;
                params.put("cue", cue.getName());
                params.put("cueCode", cue.code);

                Group[] groups = UiFactory.createClaimPopupForCue("CUE_EXPIRED", params, cue, onClose);

                GameController controller = GameController.getInstance();
                // The same null chain as in mode 0, written inline; here a missing link means no
                // level widget is added at all.
                CueData cueData = (controller == null ? null : controller.cueStates) == null ? null : controller.cueStates.getCueData(cue);

                if (cueData != null) {
                    // Shows the lending level rather than the effective level used by the energy
                    // variant.
                    UiFactory.addCueLevel((Stack) groups[2], cue, cueData.lendingLevel);
                }

                AppHelper.playSound("expired");
                break;
            }
        }
    }
}
