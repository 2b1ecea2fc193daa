/*
 * Mode 0 schedules TaskRunner kind 6 on the owner's scene after 0.5. Any other mode starts
 * recording the challenge shot. It plays the shot once to measure its length, then restarts the
 * scene under a ProgressDialog that spans that length from the server clock. It empties the
 * recording buffer, installs GifFrameTask kind 0 as the scene's finish callback, and posts
 * GifFrameTask kind 1 to begin the frames.
 */
package app.replay;

import app.game.AppHelper;
import app.dispatch.TaggedBoolean;
import app.task.AbstractPoolMatch;
import app.tasks.TaskRunner;
import app.ui.ProgressBarFill;
import app.ui.ProgressDialog;

import java.io.ByteArrayOutputStream;

public final class VideoGenerationTask implements Runnable {
    public final int mode;
    public final ChallengeShareDialog owner;

    public VideoGenerationTask(ChallengeShareDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.mode != 0) {
            ChallengeShareDialog dialog = this.owner;
            GifRecordingState state = new GifRecordingState(dialog);
            state.callback = new ActionCallback2(dialog, 1);
            state.finishCallback = new ResultHandler(0);
            ChallengeScreen scene = dialog.scene;
            scene.restart(false);
            // onFinish stays null while the shot is measured and is set to GifFrameTask kind 0
            // only after the second restart.
            scene.onFinish = null;
            AbstractPoolMatch match = scene.game;
            // The shot is played to rest once, off screen, to learn how long it runs.
            match.table.elapsedTime = 0.0f;
            match.table.settle();
            // Adds a 0.2 margin and scales by 1000; for example, elapsedTime 3.0 gives a duration
            // of 3200.
            float duration = (match.table.elapsedTime + 0.2f) * 1000.0f;
            dialog.clockMs = AppHelper.getServerTime();
            dialog.paused = true;
            // Progress runs from clockMs to clockMs plus the duration and starts at clockMs.
            ProgressDialog dialog2 = new ProgressDialog(AppHelper.getText("GENERATING_VIDEO"), dialog.clockMs, ((long) duration) + dialog.clockMs, dialog.clockMs);
            state.recorder = dialog2;
            AppHelper.game.stage.addActor(dialog2);
            scene.restart(true);
            state.recording = new TaggedBoolean();
            scene.onFinish = new GifFrameTask(state, 0);
            state.quantizer = null;
            ((ByteArrayOutputStream) state.buffer).reset();
            ProgressBarFill progressBar = (ProgressBarFill) ((ProgressDialog) state.recorder).progressBar;
            progressBar.setProgress(dialog.clockMs);
            AppHelper.postToMain(new GifFrameTask(state, 1));
            return;
        }
        ChallengeScreen scene2 = this.owner.scene;
        AppHelper.scheduleDelayed(new TaskRunner(scene2, 6), 0.5f);
    }
}
