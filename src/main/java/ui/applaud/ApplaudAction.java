/*
 * Defers one of three UI reactions until accept supplies a callback. The code field picks the
 * branch and decides how ctx, opts and flags are cast and read. A wrong pairing of code and field
 * types fails with a ClassCastException at accept time.
 */
package ui.applaud;

import app.game.AppHelper;
import app.game.DispatchRunnable;
import app.game.UiFactory;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueManager;
import app.game3.GameController;
import app.progression.ThrowingConsumer;
import app.task.AbstractPoolMatch;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import java.util.HashMap;

public final class ApplaudAction implements ThrowingConsumer {
    // 0: multiple pocketing applause, 1: combo applause, otherwise: cue replenished popup
    public final int code;
    public final Object ctx;
    public final Object opts;
    /**
     * Banner branches use flags as the numeric key suffix; the cue branch reads flags <= 0 as a
     * boolean for addCueLevelPair.
     */
    public final int flags;

    public ApplaudAction(Object ctx, Object opts, int flags, int code) {
        this.code = code;
        this.ctx = ctx;
        this.opts = opts;
        this.flags = flags;
    }

    @Override
    public final void accept(Object itemCallback) {
        switch (code) {
            case 0 -> {
                ApplaudManager host = (ApplaudManager) ctx;
                Integer value = flags;
                // Flags is passed unchanged as the suffix, so flags 3 looks up APPLAUD.<match
                // name>.multiplePocketing.3.
                host.show((AbstractPoolMatch) opts, "multiplePocketing", value, (Runnable) itemCallback);
            }
            case 1 -> {
                ApplaudManager host = (ApplaudManager) ctx;
                // The combo branch shifts the count down by one, so flags 3 yields suffix 2 and
                // the key APPLAUD.<match name>.combo.2.
                Integer value = flags - 1;
                host.show((AbstractPoolMatch) opts, "combo", value, (Runnable) itemCallback);
            }
            default -> {
                HashMap<String, Object> params = new HashMap<>();
                Cue cue = (Cue) ctx;
                params.put("cue", cue.getDisplayName());
                params.put("cueCode", cue.code);
                // The opts Runnable and the incoming callback are bundled into one
                // DispatchRunnable, which is handed to the popup builder.
                Group[] group = UiFactory.createClaimPopupForCue("CUE_REPLENISHED", params, cue, new DispatchRunnable(new Runnable[] {(Runnable) opts, (Runnable) itemCallback}, 1));
                GameController controller = GameController.getInstance();
                // Every lookup tolerates null, so a missing controller, cue manager or cue data
                // falls back to level 0.
                CueManager states = controller == null ? null : controller.cueStates;
                CueData state = states == null ? null : states.getCueData(cue);
                byte currentLevel = state == null ? 0 : state.getEffectiveLevel();
                // group[2] is cast to Stack, so the popup builder must return at least three
                // groups with a Stack at index 2; the same level is passed for both level
                // arguments.
                UiFactory.addCueLevelPair((Stack) group[2], cue, currentLevel, flags <= 0, currentLevel, false);
                UiFactory.addUseButton(cue, group);
                AppHelper.playSound("reward_claimed");
            }
        }
    }
}
