package app.progression;

import app.dispatch.ResultDispatcher;
import app.game.AppHelper;
import app.game3.CampaignSave;
import app.replay.ActionCallback2;
import app.ui4.GameScreen;
import app.task.ActionScript;

/**
 * Request that hands its current value to the session
 * used by {@link ResultStage}.
 */
public final class PendingRequest implements ThrowingRunnable {
    public final CampaignSave session;
    public final GameScreen stage;
    /**
     * Sent with each shot by ResultStage.restoreState. ResultHandler overwrites it before calling
     * call() again.
     */
    public int value;

    public PendingRequest(GameScreen _stage, CampaignSave _session, int _value) {
        this.stage = _stage;
        this.session = _session;
        this.value = _value;
    }

    @Override
    public final void call() {
        // Callback for the request
        ActionCallback2 cb = new ActionCallback2(this, 22);

        // Invoke now if a script is set,
        // otherwise hand it to the session to run later
        CampaignSave s = session;
        ActionScript settings = s.progress.challengeShape;
        // With a script set, the callback is invoked right away. Otherwise the session runs it
        // once it reports ready.
        if (settings != null) {
            AppHelper.invokeSafely(cb, settings, true);
        } else {
            s.loadChallenge(new ResultDispatcher(16, session, cb));
        }
    }
}
