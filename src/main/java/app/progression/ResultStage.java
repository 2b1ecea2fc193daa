package app.progression;

import static com.badlogic.gdx.math.Interpolation.slowFast;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Map;

import app.dispatch2.MultiTask;
import app.game.AppHelper;
import app.game2.ChestReward;
import app.replay.BattleScreen;
import app.replay.ChallengePlayScreen;
import app.ui4.DailyChallengeDialog;
import app.ui4.GameScreen;
import billiards.game.Aim;
import app.task.ActionScript;

/**
 * Root scene for post-match outcome presentation.
 * Orchestrates data loading and final state transitions.
 */
public final class ResultStage extends ChallengePlayScreen {
    public final PendingRequest request; // Primary request wrapper
    public final ActionScript callback; // Final cleanup hook

    public Double score; // Result value
    public Integer highlightIndex; // UI emphasis point
    /**
     * Set true only by end(). It is cleared again by restoreState for each new shot.
     */
    public boolean ready2;
    public ChestReward resultData; // Aggregated match rewards

    public ResultStage(PendingRequest request, GameScreen stage, ActionScript owner, Integer highlightIndex, ActionScript callback) {
        super(stage, owner, highlightIndex);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void restoreState(Aim aim) {
        synchronized (request.session) {
            // Reset transient data fields
            ready2 = false;
            // Cleared so playEntrance cannot start with the previous shot's result while the new
            // evaluation is pending.
            score = null;
        }

        // Trigger asynchronous shot evaluation request
        request.session.conquerChallenge(aim, request.value, new ResultHandler(this, 0));
        super.restoreState(aim);
    }

    /**
     * Goes on after the result (share closed, or nothing to share): a hit or a miss offers the
     * next try, only on a BattleScreen; a hit's reward is then claimed (next), its popup on top.
     */
    public final void proceed(Callback next) {
        if (AppHelper.currentScreen instanceof BattleScreen) {
            AppHelper.showDialog(new DailyChallengeDialog("PLAY_AGAIN", new ResultHandler(this, 1), new Callback(this, 0)));
        }
        if (next != null) {
            next.run();
        }
    }

    @Override
    public final void end() {
        super.end();

        // end() may finish before or after the shot result arrives. Both paths try playEntrance,
        // so order does not matter.
        synchronized (request.session) {
            // Signal session readiness, attempt Enter transition
            ready2 = true;
            playEntrance();
        }
    }

    /**
     * Starts the reveal only when both a score is stored and end() has run. ResultHandler and
     * end() each call this under the session lock, so whichever arrives later starts it, once per
     * shot.
     */
    public final void playEntrance() {
        // Verify required data is loaded before starting sequence
        if (score == null || ready2 != true) {
            return;
        }

        final Integer index = this.highlightIndex;
        // Task run once the reveal animation has finished
        MultiTask reveal = new MultiTask(18, this, callback);

        if (index == null) {
            // No highlighted marker: shrink the group, then run the task
            ringGroup.addAction(sequence(scaleTo(0f, 0f, 0.5f, slowFast), run(reveal)));
            return;
        }

        // Iterate through ring markers for sequential animations
        int position = 0;
        // The highlighted marker is the one whose position in the map's iteration order equals
        // index. If index is not below the number of markers, no marker runs reveal.
        for (Map.Entry<Byte, Image> entry : (java.util.Set<Map.Entry<Byte, Image>>) ringMarkers.entrySet()) {
            final Image marker = entry.getValue();

            // Earlier markers shrink and later ones grow fourfold while fading, each over 1 s. The
            // target blinks with a 0.5 s period (0.25 + 0.25) and runs reveal after 2.5 s.
            if (position < index) {
                // Marker before the target: scale to 0
                marker.addAction(scaleTo(0f, 0f, 1f, slowFast));
            } else if (position > index) {
                // Marker after the target: scale up and fade out
                Interpolation curve = slowFast;
                marker.addAction(parallel(scaleTo(4f, 4f, 1f, curve), alpha(0f, 1f, curve)));
            } else {
                // Highlight target: blink and final reveal trigger
                marker.addAction(parallel(forever(sequence(alpha(0.5f, 0.25f), alpha(1f, 0.25f))), delay(2.5f, run(reveal))));
            }
            position++;
        }
    }
}
