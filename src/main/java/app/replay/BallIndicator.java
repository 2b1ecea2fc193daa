/*
 * Shows one ball number over a fixed background and animates changes to it. A number pops in by
 * growing from zero past full size and settling, and removal grows slightly and then shrinks to
 * nothing. setBallNumber is the only entry point: it stores the new value in ballNumber and runs
 * the optional callback once the visual change is done, at once when nothing changes or no stage
 * is attached, or as the last step of the animation otherwise.
 */
package app.replay;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.tasks.TaskRunner;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImage;

import java.util.Objects;

/**
 * Shows the latest important ball number with an animated pop style.
 */
public final class BallIndicator extends Group {
    /**
     * Holds the number drawable; it is resized, re-centred and animated on every change, while the
     * background added before it stays fixed.
     */
    public final Image numberImage;
    /**
     * Null means no number is shown; compared with the incoming value to skip redundant changes.
     */
    public Byte ballNumber;
    public boolean showing;

    public BallIndicator() {
        this.numberImage = new Image();
        Actor bg = new VisImage("bg_ball");
        bg.setPosition(0, 0, Align.center);
        addActor(bg);
        addActor(numberImage);
    }

    public final void setBallNumber(Byte newBall, Runnable callback) {
        final Byte previous = ballNumber;
        // Objects.equals treats two nulls as equal, so clearing an already empty indicator only
        // runs the callback.
        if (Objects.equals(previous, newBall)) {
            if (callback != null) {
                callback.run();
            }
        } else {
            this.ballNumber = newBall;
            final Image video = numberImage;
            if (newBall == null) {
                // Without a stage nothing calls act on this actor, so an action would never finish
                // and the callback would never fire; the change is applied at once instead.
                if (getStage() == null) {
                    video.setDrawable(null);
                    if (callback != null) {
                        callback.run();
                    }
                } else {
                    // SequenceAction extends ParallelAction, so the steps run one after another:
                    // grow to 1.25 over 0.1s, shrink to 0 over 0.4s, then the task and the
                    // callback.
                    ParallelAction action = new SequenceAction();
                    action.addAction(Actions.scaleTo(1.25f, 1.25f, 0.1f, Interpolation.fastSlow));
                    action.addAction(Actions.scaleTo(0, 0, 0.4f, Interpolation.slowFast));
                    action.addAction(Actions.run(new TaskRunner(this, 5)));
                    if (callback != null) {
                        action.addAction(Actions.run(callback));
                    }
                    video.addAction(action);
                }
            } else {
                // A shrink still running ends first, so its clear and its callback run before the
                // new number shows.
                while (video.hasActions()) video.act(1f);
                // The drawable name is "ball@" plus the number formatted with the pattern "00".
                video.setDrawable(AppHelper.getDrawable2("ball@" + TextFormat.formatNumber(newBall, "00")));
                video.setSize(video.getDrawable().getMinWidth(), video.getDrawable().getMinHeight());
                // Centring the origin makes the scale actions grow and shrink around the middle
                // rather than the bottom-left corner.
                video.setOrigin(Align.center);
                // Placed centred on the group origin, the same point the background was centred
                // on, so the two line up.
                video.setPosition(0, 0, Align.center);
                if (getStage() == null) {
                    if (callback != null) {
                        callback.run();
                    }
                } else {
                    ParallelAction action = new SequenceAction();
                    // The instant scale to 0 hides the new number first, so the pop always starts
                    // from nothing even if the old scale was left at 1.
                    action.addAction(Actions.scaleTo(0f, 0f));
                    action.addAction(Actions.scaleTo(1.25f, 1.25f, 0.4f, Interpolation.fastSlow));
                    action.addAction(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.slowFast));
                    if (callback != null) {
                        action.addAction(Actions.run(callback));
                    }
                    video.addAction(action);
                }
            }
        }
    }
}
