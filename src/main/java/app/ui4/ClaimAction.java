/*
 * Runs the claim button's behavior for a reward row, branching on kind. Kind 0 either runs the
 * mission's workplace action, when the row's claimState is 1, or asks the controller to claim the
 * mission with a callback that wraps a kind-1 ClaimAction for the same row. Any other kind only
 * refreshes the row's UI.
 */
package app.ui4;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.game.UiFactory;
import app.game2.Schedule;
import app.progression.ThrowingRunnable;
import game.statistic.Statistic;

public final class ClaimAction implements ThrowingRunnable {
    
    public final int            kind;
    public final RewardClaimRow row;
    
    public ClaimAction(RewardClaimRow row, int kind) {
        this.kind = kind;
        this.row = row;
    }
    
    @Override
    public final void call() throws IOException, InvalidAlgorithmParameterException,
        InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
        IllegalBlockSizeException, NoSuchPaddingException {
        switch (kind) {
            case 0 -> {
                int changed = row.claimState;
                Statistic missionModel = row.missionModel;
                MissionRewardPanel owner = row.owner;
                
                // A claimState of 1 routes to the mission's workplace action instead of a claim.
                // When UiFactory returns no action, nothing happens.
                if (changed == 1) {
                    ThrowingRunnable action =
                            UiFactory.createAction(owner.controller, missionModel.workplace,
                                missionModel.workplaceParams);
                    
                    if (action != null) {
                        action.call();
                    }
                    
                } else {
                    Schedule resetSchedule = owner.schedule;
                    
                    // The follow-up uses kind 1, so if the callback runs it, it takes the default
                    // branch and refreshes the row instead of claiming again.
                    ClaimAction action = new ClaimAction(row, 1);
                    ActionCallback callback = new ActionCallback(3, owner, action);
                    owner.controller.claimMissions(resetSchedule, missionModel, callback);
                }
            }
            default -> {
                row.updateUI();
            }
        }
    }
}
