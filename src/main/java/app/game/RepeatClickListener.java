/*
 * Turns a held press into repeated calls of the action. touchDown stamps pressStart, resets the
 * count and calls repeatPress, which runs the action and then schedules itself on the button after
 * a delay. touchUp sets pressStart to 0, so the pending step no longer matches its captured
 * timestamp and stops the chain.
 */
package app.game;

import app.progression.ThrowingRunnable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.kotcrab.vis.ui.widget.VisImageButton;

/**
 * Click listener that repeats the action while the button is held, with a
 * delay shrinking from 0.3 s to 0.002 s; a plain click runs it once.
 */
public final class RepeatClickListener extends ClickListener {
    /**
     * Repeats since the press began, capped at 300; it sets the delay.
     */
    public int pressCount;
    /**
     * Millisecond timestamp of the current press, or 0 when nothing is held; each scheduled step
     * checks it.
     */
    public long pressStart;
    public final ThrowingRunnable action;
    public final VisImageButton button;

    public RepeatClickListener(ThrowingRunnable action, VisImageButton button) {
        this.action = action;
        this.button = button;
    }

    public final void repeatPress(final long startTime) {
        try {
            this.action.call();
            // With a count of 0 the delay is 0.3 s, with 1 it is 0.2 s and with 2 it is 0.1 s.
            // With 3 it is 0.0, which is clamped to 0.002 s, so from the fourth step on the action
            // runs at the floor rate.
            float delay = 0.3F - pressCount * 0.1F;
            if (delay < 0.002F) {
                delay = 0.002F;
            }

            this.button.addAction(Actions.sequence(Actions.delay(delay), Actions.run(() -> {
                // A release, or a new press with a different timestamp, makes this step end, so an
                // older chain never runs alongside a newer one.
                if (pressStart == startTime) {
                    repeatPress(startTime);
                }

            })));
            if (pressCount < 300) {
                ++pressCount;
            }

        } catch (Exception e) {
            // The next step is scheduled only after the action returns, so a thrown exception also
            // ends the repeating.
            AppHelper.handleError(true, e);
        }
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        AppHelper.callSafely(this.action, true);
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true keeps this listener registered for the matching touchUp.
        long now = pressStart = System.currentTimeMillis();
        pressCount = 0;
        repeatPress(now);
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        pressStart = 0L;
    }
}
