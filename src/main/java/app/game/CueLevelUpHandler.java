/*
 * Shows the level-up popup for a cue, with the old and new levels in the text parameters and side
 * by side in slot 2's Stack. A use button follows, then the "upgrade" sound.
 */
package app.game;

import app.game2.Cue;
import app.progression.ThrowingConsumer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import java.util.HashMap;

public final class CueLevelUpHandler implements ThrowingConsumer {

    public final Cue cue;
    public final byte oldLevel;
    public final byte newLevel;
    public final Runnable levelUpListener;

    public CueLevelUpHandler(Cue cue, byte oldLevel, byte newLevel, Runnable levelUpListener) {
        this.cue = cue;
        this.oldLevel = oldLevel;
        this.newLevel = newLevel;
        this.levelUpListener = levelUpListener;
    }

    @Override
    public final void accept(Object cont) {
        Runnable onClose = (Runnable) cont;
        HashMap params = new HashMap();
        Cue cue = this.cue;
        params.put("cue", cue.getName());
        params.put("cueCode", cue.code);
        byte oldLevel = this.oldLevel;
        params.put("oldLevel", String.valueOf(oldLevel));
        byte newLevel = this.newLevel;
        params.put("newLevel", String.valueOf(newLevel));
        // The level-up listener comes first and the close continuation second, both handed to one
        // DispatchRunnable.
        Runnable[] arr = new Runnable[]{this.levelUpListener, onClose};

        Group[] groups = UiFactory.createClaimPopupForCue("CUE_LEVEL_UP", params, cue, new DispatchRunnable(arr, 1));
        // Both trailing flags are false here, while the energy popup passes true for its last
        // flag.
        UiFactory.addCueLevelPair((Stack) groups[2], cue, oldLevel, false, newLevel, false);
        UiFactory.addUseButton(cue, groups);
        AppHelper.playSound("upgrade");
    }
}
