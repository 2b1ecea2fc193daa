package app.progression;

import app.game.AppHelper;
import app.game3.CampaignSave;
import app.replay.ActionCallback2;
import app.ui4.AttendancePage;
import app.ui4.DailyChallengeDialog;

/**
 * Opens a daily activity of the given save: kind 0 the attendance (daily bonus) page, kind 1 the
 * daily challenge dialog, whose chosen level then starts the challenge stage.
 */
public final class StageStartAction implements ThrowingRunnable {
    public final CampaignSave campaign;
    public final int kind;

    public StageStartAction(CampaignSave campaign, int kind) {
        this.campaign = campaign;
        this.kind = kind;
    }

    @Override
    public final void call() {
        switch (this.kind) {
            case 0:
                AppHelper.showDialog(new AttendancePage(this.campaign));
                return;
            default:
                AppHelper.showDialog(new DailyChallengeDialog("PLAY", new ActionCallback2(this, 21), null));
                return;
        }
    }
}
