/*
 * Runs the follow-up step of a finished tower floor or campaign stage, chosen by mode, carrying
 * the result byte from the match. TowerPlayScene.end builds mode 1 with result 1 after the last
 * opponent of a floor is beaten, which hands off to FloorController.playFloor. It builds mode 0
 * with result 0 behind the exit button of the losing dialog, where the result is sent directly.
 * Any other mode treats the owner as a MatchLauncher and reports a finished campaign stage.
 */
package app.progression;

import app.game.BundleRestorer;
import app.game3.GameController;
import app.game2.CampaignStage;
import app.replay.ActionCallback2;
import app.task.AbstractPoolMatch;

/**
 * Owner type follows mode: TowerPlayScene for modes 0 and 1, MatchLauncher otherwise. stage holds
 * the result byte.
 */
public final class DeferredAction implements ThrowingRunnable {
    public final int mode;
    public final Object owner;
    public final byte stage;

    public DeferredAction(Object owner, byte val, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.stage = val;
    }

    @Override
    public final void call() {
        switch (mode) {
            case 0:
                final TowerPlayScene net = (TowerPlayScene) this.owner;
                final FloorController controller = net.floorController;
                final GameController session = controller.client;

                // Send the floor result with its callbacks
                String targetCampaign = net.rules.getName();
                final byte floor = controller.floor;
                // The loss result is sent with ActionCallback2 mode 23 rather than a
                // ResultConsumer, so no victory panel follows this request.
                ActionCallback2 callback = new ActionCallback2(net, 23);
                BundleRestorer handler = new BundleRestorer(4);
                session.claimFloorReward(targetCampaign, floor, this.stage, callback, handler);
                break;

            case 1:
                final TowerPlayScene gameScene = (TowerPlayScene) this.owner;
                final AbstractPoolMatch input = gameScene.rules;
                FloorController.playFloor(gameScene.floorController, input, this.stage);
                break;

            default:
                final byte level = this.stage;
                Byte status = level;
                final MatchLauncher owner1 = (MatchLauncher) this.owner;
                final GameController client = owner1.session;
                final CampaignStage current = owner1.level;
                client.notifyListeners("campaignStage", "finish", current, status);

                // Retrieve stage completion rewards
                client.collectTierRewards(current, level, new AdRequestFactory(owner1, 1), new BundleRestorer(4));
        }
    }
}
