package app.progression;

import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisLabel;

import billiards.game.Aim;
import billiards.game.Player;
import app.holder.AdHolder;
import app.anim.AnimatedDrawable;
import app.math.Angles;
import app.dispatch2.ByteActionRunnable;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.GameSession;
import app.game2.TowerFloor;
import app.game3.DepotData;
import app.game3.GameController;
import app.replay.ActionCallback;
import app.replay.BattleScreen;
import app.replay.PauseDialog2;
import app.replay.ResultCallback;
import app.task.AbstractPoolMatch;
import app.tasks.DeferredTask;
import app.ui.VideoIconButton;
import app.ui4.GameScreen;
import app.ui2.DispatchRunnable;
import geom.Vector32;

/**
 * One tower floor match. floorIndex selects the opponent within floorConfig.owners, not the tower
 * floor.
 */
public final class TowerPlayScene extends BattleScreen {
    public final FloorController floorController;
    public final TowerFloor floorConfig;
    public final int floorIndex;
    public final Player opponent;

    public TowerPlayScene(FloorController owner, GameScreen stage, Player opponent, int opponentIndex, TowerFloor floorConfig) {
        super("TowerPlay", stage);
        floorController = owner;
        this.opponent = opponent;
        this.floorIndex = opponentIndex;
        this.floorConfig = floorConfig;
    }

    public int restartCount = 0;

    @Override
    public final void cloneRules() {
        // Resolve active user and verify turn state
        GameSession profile = GameController.getInstance();
        if (profile == null || profile.getCurrentTime() == null) {
            return;
        }

        AbstractPoolMatch input = this.rules;
        Player user = input.getPlayer(input.currentPlayerIndex);
        // The local player is the one whose id equals getCurrentTime(). Parent logic runs only on
        // that player's turn.
        if (user.id == profile.getCurrentTime().longValue()) {
            // Delegate to parent logic if using the personal profile
            super.cloneRules();
        }
    }

    @Override
    public final void restoreState(Aim shot) {
        // Skip execution if ruleset is unloaded
        if (this.rules == null) {
            return;
        }

        // Synchronize active cue with session player state
        GameController profile = GameController.getInstance();
        if (profile != null && profile.getCurrentTime() != null) {
            AbstractPoolMatch input = this.rules;
            Player p = input.getPlayer(input.currentPlayerIndex);

            // The service cue is switched only on the local player's turn. The parent restore runs
            // in both cases.
            if (p.id == profile.getCurrentTime().longValue()) {
                // Switch service state to match the player's equipped tool
                profile.useCue(input.getPlayer(input.currentPlayerIndex).cue);
            }
        }

        super.restoreState(shot);
    }

    /**
     * Errors can arrive off the main thread, so handling is posted to it.
     */
    @Override
    public final void onError(Exception e) {
        // Handle the error on the main thread
        DeferredTask action = new DeferredTask(5, this, e);
        AppHelper.postToMain(action);
    }

    /**
     * turns is null only from restartMatch. startFloor passes its participants, so none of this
     * runs on the first start.
     */
    @Override
    public final void setRuleData(JsonValue data, List turns) {
        // Populate player data from the session if no players are given.
        if (turns == null) {
            GameController profile = GameController.getInstance();
            Long time = profile.getCurrentTime();

            final DepotData manager = profile.cueStates;
            Cue activeCue = UiFactory.selectCue(manager);
            CueData cueStats = manager.getCueData(activeCue);

            // Iterate through participants to synchronize state
            for (int i = 0; i < this.rules.players.size(); i++) {
                Player player = this.rules.getPlayer(i);

                // With a null time, every player takes the opponent's zombieLevel.
                if (time != null && player.id == time.longValue()) {
                    // Synchronize local player with current service state
                    player.setCue(activeCue, cueStats.getEffectiveLevel(),
                            cueStats.isEnergyDepleted());
                } else {
                    // Set NPC attributes from mission configuration
                    player.zombieLevel = this.opponent.zombieLevel;
                }
            }
        }
        super.setRuleData(data, turns);
    }

    @Override
    public final void end() {
        super.end();

        // Advance to the next target in the tower sequence.
        final int nextIndex = this.floorIndex + 1;
        // winner 0 is the player at index 0, which startFloor always fills with the local player.
        // 1 means a win, 0 a loss.
        final byte result = (byte) (this.rules.winner == 0 ? 1 : 0);

        FloorController ctrl = this.floorController;
        if (result > 0) {
            // Start the next opponent if the floor is not yet finished
            if (nextIndex < this.floorConfig.owners.size()) {
                ctrl.startFloor(nextIndex);
                return;
            }

            GameScreen currentStage = AppHelper.currentScreen;
            GameScreen towerStage = ctrl.floorScreen;
            // When the tower screen is not showing, fade to it and then play the floor result.
            // Otherwise the result is handled on the main thread.
            if (currentStage != towerStage) {
                // Construct transition delegate for stage switch
                DeferredAction transition = new DeferredAction(this, result, 1);

                towerStage.transitionTo("fade", transition, false);
            } else {
                // Handle the result on the main thread
                ByteActionRunnable resultAction = new ByteActionRunnable(this, result, 2);
                AppHelper.postToMain(resultAction);
            }
        } else {

            // Exit action that sends the floor result
            CountryComparator3 deferred = new CountryComparator3(new DeferredAction(this, result, 0), 0);

            // Construct result view components for failure
            AdHolder onNewRecord = new AdHolder(null, 9);
            Image backgroundImage = new Image();
            Group headerGroup = UiFactory.createTitleGroup(842875852, -673720321, "LOSE", 0.3F);

            VisButton restartBtn = UiFactory.createAnimatedButton("icon_restart", "RESTART", "btn_green_glass");
            VisButton exitBtn = UiFactory.createAnimatedButton("icon_exit", "EXIT", "btn_red_glass");
            VideoIconButton retryBtn = null;

            // Retry is offered only when a snapshot exists, the same condition restartMatch needs.
            if (ruleSnapshot != null) {
                retryBtn = new VideoIconButton();
                UiFactory.initPopButton(retryBtn, "icon_retry", "RETRY");
            }

            // Capture mission failure reason for description
            final String msgReason = this.rules.reason;
            final StringBuilder sb = new StringBuilder();
            // A null reason leaves the text empty, so no reason label is built.
            if (msgReason != null) {
                sb.append(ctrl.getReasonText(msgReason, false));
            }

            final Vector32 norm = Angles.defaultVector;
            final String reasonText = sb.toString();
            final VisLabel reasonLabel = (reasonText.isEmpty()) ? null : FloorController
                                                                .createMessageLabel(reasonText);

            // Build the final interaction hub (Buttons, Reasons, Backgrounds)
            ResultDialog view = new ResultDialog(onNewRecord, backgroundImage,
                                                 headerGroup, retryBtn, restartBtn, exitBtn,
                                                 reasonLabel, 1);

            // Bind button to trigger match reset
            AppHelper.addClickAction(restartBtn, new ActionCallback(onNewRecord, this, view, 9),
                                     false);

            // Bind button to trigger tower exit
            AppHelper.addClickAction(exitBtn, new ActionCallback(onNewRecord, deferred, view, 10),
                                     false);

            // Bind retry button if present
            if (retryBtn != null) {
                MultiAction retryTask = new MultiAction(
                        new ResultCallback(onNewRecord, this, view, 7), 4);

                AppHelper.addClickAction(retryBtn, retryTask, false);
            }

            // Trigger losing animation and launch the result dialog.
            AnimatedDrawable anim = AppHelper.createLoader(AppHelper.game.getSkeletonData("result"));
            anim.playSequence(new String[] { "lose" }, new DispatchRunnable(view, restartBtn, retryBtn,
                                                                    exitBtn,reasonLabel, 7));
            UiFactory.showModal(view, backgroundImage, anim, headerGroup, "lose_match");
        }
    }

    @Override
    public final void createRuleScene() {
        PauseDialog2 dialog = new PauseDialog2(this);
        AppHelper.showDialog(dialog);
    }

    @Override
    public final boolean isFinished() {
        // A tower match never reports itself finished.
        return false;
    }

    // Restore game rule to ruleSnapshot & set ruleData immediately.
    public final void restartMatch() {
        // Fallback validation for reset capability
        AbstractPoolMatch restart = this.ruleSnapshot;
        if (restart == null) {
            return;
        }
        // Advance the event counter
        this.eventCounter += 1;
        // The snapshot is serialized and reloaded as fresh rules. setRuleData with null turns then
        // reapplies the cue and opponent level.
        JsonValue value = restart.toJson();

        loadRule(value);
        setRuleData(value, null);

        // Counts successful restarts only; a missing snapshot returns before this.
        this.restartCount ++;
    }

    @Override
    public final void build() {
        super.build();
        setBackButton(UiFactory.createImageButtonByName("icon_back",
                           new CountryComparator3(new NavigateAction(0), 0)));
    }
}
