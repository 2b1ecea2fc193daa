/*
 * Shows the popup for a cue that has been lent to the player at a given level for a given time.
 * The map carries name, code, level and a formatted duration. The claim listener and the close
 * continuation go into one DispatchRunnable. After the level is drawn, the "vegas" cue is switched
 * on directly; any other cue gets a use button instead.
 */
package app.game;

import app.game2.Cue;
import app.game3.DepotData;
import app.game3.GameController;
import app.progression.ThrowingConsumer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import java.util.HashMap;

public final class CueLentHandler implements ThrowingConsumer {

    public final Cue cue;
    public final byte level;
    public final long durationMs;
    public final Runnable claimListener;

    public CueLentHandler(Cue cue, byte level, long durationMs, Runnable claimListener) {
        this.cue = cue;
        this.level = level;
        this.durationMs = durationMs;
        this.claimListener = claimListener;
    }

    @Override
    public final void accept(Object cont) {
        Runnable onClose = (Runnable) cont;
        HashMap params = new HashMap();
        Cue cue = this.cue;
        params.put("cue", cue.getName());
        String code = cue.code;
        params.put("cueCode", code);
        byte level = this.level;
        params.put("level", String.valueOf(level));
        // Milliseconds are cut to whole seconds before formatting, e.g. 90500 ms becomes 90.
        params.put("duration", AppHelper.formatDuration(this.durationMs / 1000L));
        // The claim listener sits before the close continuation, in the same order
        // CueLevelUpHandler uses.
        Runnable[] runnables = new Runnable[]{this.claimListener, onClose};

        Group[] groups = UiFactory.createClaimPopupForCue("CUE_LENT", params, cue, new DispatchRunnable(runnables, 1));
        Stack levelStack = (Stack) groups[2];
        UiFactory.addCueLevel(levelStack, cue, level);

        if ("vegas".equals(code)) {
            // Requires a live GameController instance, since the result is dereferenced without a
            // null check.
            DepotData cueStates = GameController.getInstance().cueStates;

            // Activation is skipped when this cue is already the active one, so it is not switched
            // twice.
            if (cueStates.getActiveCue() != cue) {
                ((GameController) cueStates.session).activateCue(cue, null);
            }
        } else {
            UiFactory.addUseButton(cue, groups);
        }

        AppHelper.playSound("reward_claimed");
    }
}
