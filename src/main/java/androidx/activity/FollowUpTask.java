package androidx.activity;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

import app.game.AppHelper;
import app.game.GameStage;
import app.game.PlayerProfile;
import app.game.ResultCallback;
import app.game.TextFieldDialog;
import app.game.TrackedGroup;

/**
 * The game's small follow-up tasks, picked by kind: 25 forgets the stage's touched actor after a
 * release, 26 puts the keyboard focus into a shown text field dialog, 27 hands the local data
 * storage to the storage loader, 28 keeps the root's screen layers above the other children.
 */
public final class FollowUpTask implements Runnable {
    public final Object target;
    public final int kind;

    public FollowUpTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 25:
                ((GameStage) target).touchedActor = null;
                return;
            case 26: {
                TextFieldDialog dialog = (TextFieldDialog) target;
                // The dialog may have left the stage during the delay.
                if (dialog.getStage() != null) {
                    dialog.textField.focusField();
                }
                return;
            }
            case 27:
                // LOCAL storage: the game is played against the player's data on this device.
                AppHelper.invokeSafely((ResultCallback) target, new PlayerProfile(), true);
                return;
            case 28: {
                TrackedGroup root = (TrackedGroup) target;
                ArrayList layers;
                synchronized (root.trackedActors) {
                    layers = new ArrayList(root.trackedActors);
                }
                for (Object layer : layers) {
                    Actor actor = (Actor) layer;
                    if (actor.getParent() == root) {
                        actor.toFront();
                    }
                }
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
