package app.game3;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.GameSession;
import app.game2.StateHandler;
import app.replay.ActionCallback2;
import app.replay.ResultCallback;
import app.ui4.LootBoxDecisionDialog;

/**
 * The controller's own listeners, by kind: 0 on its profile (a trophy reward that became
 * available is claimed and shown), 1 on its build queue (a box waiting for a slot shows the
 * decision dialog), 2 on "elo-level-up" (shows the level-up popup).
 */
public final class GameState implements StateHandler {
    public final int kind;
    public final GameController controller;

    public GameState(GameController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void invoke(GameSession session, Object key, Object event, Object value, Object extra) {
        switch (kind) {
            case 0:
                // value is the MilestoneReward now reached; ResultCallback 13 shows what it gave.
                if ("trophyRewardAvailable".equals(event)) {
                    try {
                        controller.claimTrophyReward(new ResultCallback(controller, value, key, 13));
                    } catch (Exception e) {
                        AppHelper.handleError(false, e);
                    }
                }
                break;
            case 1:
                // A box won with every slot taken waits in pending: the decision dialog shows it
                // beside the slots (it stays while boxes wait), in the popup queue's turn, after
                // the result's own screens; a speed-up is the buttons' own.
                if ("pending".equals(event) && controller.buildQueue.pending.size() == 1)
                    AppHelper.enqueueAction(new ActionCallback2(new LootBoxDecisionDialog(controller), 3));
                break;
            default:
                // event is the rule, value the new level.
                UiFactory.showLevelUp(session, (String) event, (Integer) value);
                break;
        }
    }
}
