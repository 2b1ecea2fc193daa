/*
 * Battle screen for one practice campaign stage. The constructor builds one player from the
 * controller's profile and selected cue, then loads and applies the stage's rule data. end()
 * branches on the shot index. At zero or below it shows a lose dialog with restart, exit and an
 * optional retry. Otherwise it checks the stage is unlocked, reports the finish and requests tier
 * rewards with a StageClearAction. onShown shows each guide dialog once, keeping flags in the
 * "practice" preferences.
 */
package app.progression;

import app.anim.AnimatedDrawable;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.BundleRestorer;
import app.game.UiFactory;
import app.game2.CampaignStage;
import app.game2.Cue;
import app.game2.CueData;
import app.game3.CampaignState;
import app.game3.DepotData;
import app.game3.GameController;
import app.holder.AdHolder;
import app.replay.ActionCallback;
import app.replay.BallNumberLayer;
import app.replay.BattleScreen;
import app.replay.PauseDialog;
import app.replay.PoolTableView;
import app.replay.ResultCallback;
import app.task.PracticeMode;
import app.ui.VideoIconButton;
import app.ui2.DispatchRunnable;
import app.ui4.GameScreen;
import app.ui4.MessageDialog;
import app.ui4.MatchRulesDialog;
import billiards.game.Aim;
import billiards.game.Player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.LinkedList;
import java.util.List;

public final class PracticeStageScreen extends BattleScreen {

    public final MatchLauncher owner;
    public final CampaignStage level;

    /**
     * initState runs last because it reads `level`, which must already be set.
     */
    public PracticeStageScreen(MatchLauncher owner, GameScreen scn, CampaignStage level) {
        super("StagePlay", scn);
        this.owner = owner;
        this.level = level;
        initState();
    }

    @Override
    public void restoreState(Aim aim) {
        // Equips the current player's cue in the controller before the aim is restored.
        GameController.getInstance().useCue(rules.getPlayer(rules.currentPlayerIndex).cue);
        super.restoreState(aim);
    }

    @Override
    public PoolTableView createTableView() {
        return new BallNumberLayer((PracticeMode) rules);
    }

    @Override
    public void setRuleData(JsonValue data, List players) {
        // Every player already in the rules gets the selected cue, its effective level and energy
        // state before the base class applies the data.
        DepotData dep = GameController.getInstance().cueStates;
        Cue cue = UiFactory.selectCue(dep);
        CueData currentCueData = dep.getCueData(cue);
        for (int i = 0; i < rules.players.size(); ++i) {
            rules.getPlayer(i).setCue(cue, currentCueData.getEffectiveLevel(), currentCueData.isEnergyDepleted());
        }
        super.setRuleData(data, players);
    }

    @Override
    public void end() {
        super.end();
        PracticeMode practiceMode = (PracticeMode) rules;
        byte remaining = practiceMode.getShotIndex();
        // Used shots are the first shot value minus the remaining shots, so 10 and 4 give 6; that
        // first element must be a Byte.
        byte used = (byte) (((Byte) practiceMode.shotValues.getFirst()) - practiceMode.remainingShots);
        // A shot index of zero or below takes the lose path.
        if (remaining <= 0) {
            ShopController shopController = new ShopController(owner, remaining, (byte)2);
            MultiAction callbackAction = new MultiAction(shopController, (byte)0);
            AdHolder resultCallback = new AdHolder(null, 9);
            Image icon = new Image();
            Group title = UiFactory.createTitleGroup(842875852, -673720321, "LOSE", 0.3f);
            VisButton _btnOk = UiFactory.createAnimatedButton("icon_restart", "RESTART", "btn_green_glass");
            VisButton _btnCancel = UiFactory.createAnimatedButton("icon_exit", "EXIT", "btn_red_glass");
            // The retry button exists only when a rule snapshot is held; otherwise the dialog has
            // two buttons.
            VideoIconButton this_dialog = null;
            if (ruleSnapshot != null) {
                VideoIconButton _btnItem = new VideoIconButton();
                this_dialog = _btnItem;
                UiFactory.initPopButton(_btnItem, "icon_retry", "RETRY");
            }
            VisLabel _lbReason = null;
            String reason = rules.reason;
            // A null reason, or a lookup that gives empty text, leaves the label null, so the
            // dialog shows no reason line.
            StringBuilder reasonText = new StringBuilder();
            if (reason != null)
                reasonText.append(AppHelper.getText("REASON_DESC.practice."+reason));
            if (!reasonText.toString().isEmpty()) {
                _lbReason = MatchLauncher.createReasonLabel(reasonText.toString());
            }
            // Mode 0 selects ResultDialog's layout and close handling.
            ResultDialog dlg = new ResultDialog(resultCallback, icon, title, this_dialog, _btnOk, _btnCancel, _lbReason, 0);
            // Restart, exit and retry each get their own callback on the same AdHolder and dialog,
            // with tags 7, 8 and 6.
            AppHelper.addClickAction(_btnOk, new ActionCallback(resultCallback, this, dlg, (byte)7), false);
            AppHelper.addClickAction(_btnCancel, new ActionCallback(resultCallback, callbackAction, dlg, (byte)8), false);
            if (this_dialog != null) {
                AppHelper.addClickAction(this_dialog, new MultiAction(new ResultCallback(resultCallback, this, dlg, (byte)6), (byte)4), false);
            }
            AnimatedDrawable this_t2 = AppHelper.createLoader(AppHelper.game.getSkeletonData("result"));
            // The "lose" sequence plays, and a DispatchRunnable holding the dialog, its buttons
            // and label is its follow-up.
            this_t2.playSequence(new String[]{"lose"}, new DispatchRunnable(dlg, _btnOk, this_dialog, _btnCancel, _lbReason, (byte)6));
            UiFactory.showModal(dlg, icon, this_t2, title, "lose_match");
        } else {
            CampaignState this_t = owner.session.getCampaignState(owner.campaign);
            // Transitions are paused here; if anything below throws, they are resumed and the
            // trace printed.
            AppHelper.pauseTransitions();
            try {
                CampaignStage level = owner.level; StageClearAction action = new StageClearAction(owner, practiceMode, remaining, used, this_t); BundleRestorer callback = new BundleRestorer(5);
                // A stage missing from the unlocked set throws and lands in the catch below.
                if (!this_t.unlockedStages.contains(level))
                    throw new Exception(level + " has not been unlocked");
                if (remaining <= 0)
                    action.accept(null);
                else {
                    // The stage's finish goes to the statistics (CampaignFinishRule) before its rewards are asked for.
                    ((GameController) this_t.controller).notifyListeners("campaignStage", "finish", level, remaining);
                    ((GameController) this_t.controller).collectTierRewards(level, remaining, new ResultConsumer(this_t, level, remaining, action), callback);
                }
            } catch (Exception e) {
                AppHelper.resumeTransitions();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void createRuleScene() {
        AppHelper.showDialog(new PauseDialog(this));
    }

    @Override
    public boolean isFinished() {
        // Always false, so the base class never sees this screen as finished by itself.
        return false;
    }

    public String guideText(String key) {
        // With a rules name "X" and key "BlockedHole", the lookup key is "Guide.X.BlockedHole".
        return AppHelper.getText("Guide." + rules.getName() + '.' + key);
    }

    public void initState() {
        List players = new LinkedList<>();

        GameController controller = GameController.getInstance();
        DepotData depotData = controller.cueStates;
        Cue cue = UiFactory.selectCue(depotData);
        CueData cueData = depotData.getCueData(cue);
        Long userId = controller.getUserId();
        // A missing user id becomes 0 for the local player.
        if (userId == null) userId = 0L;
        Player player = new Player(userId, controller.getName(), controller.getPhotoId(), controller.getAvatarIndex(), controller.getPlayerId(), controller.getNickname(), 0L, 0, 1, cue, cueData.getEffectiveLevel(), cueData.isEnergyDepleted());
        players.add(player);

        CampaignStage stage = level;
        // Rule data is loaded before it is applied with the single player.
        loadRule(stage.data);
        setRuleData(stage.data, players);
    }

    @Override
    public void build() {
        super.build();

        VisImageButton btnBack = UiFactory.createImageButtonByName("icon_back", new MultiAction(new NavigateAction(0), (byte)0));

        setBackButton(btnBack);
    }

    @Override
    public void onShown() {
        // Guides apply only to practice rules.
        if (!(rules instanceof PracticeMode)) return;

        final PracticeMode practiceMode = (PracticeMode) rules;

        final Byte finalBall = practiceMode.finalBall;

        Preferences pref = Gdx.app.getPreferences("practice");
        if(finalBall!=null){
            // One key for each final ball number, so the guide shows once for each distinct final
            // ball.
            String key = "finalBall_"+finalBall;
            String msg = TextFormat.replace(guideText("FinalBall"), "$finalBallId$", String.valueOf(finalBall));
            if(!pref.contains(key))
            {
                String logo = "ball@"+ TextFormat.formatNumber(finalBall, "00");
                // The flag is set before the dialog shows, so it is not shown again.
                pref.putBoolean(key, true);
                AppHelper.showDialog(new MessageDialog(msg, logo));
            }
        }

        if(practiceMode.disabledPockets!=null) {
            if (!pref.contains("BlockedHole")) {
                String msg = guideText("BlockedHole");
                String logo = "ic_pocket_closed";
                pref.putBoolean("BlockedHole", true);

                AppHelper.showDialog(new MessageDialog(msg, logo));
            }
        }

        if (practiceMode.ballTargetPockets != null) {
            if (!pref.contains("BallTargetPockets")) {
                pref.putBoolean("BallTargetPockets", true);
                // Shows the rules dialog for ball target pockets instead of a message dialog.
                AppHelper.showDialog(new MatchRulesDialog(rules, practiceMode.ballTargetPockets));
            }
        }

        // One flush persists all flags set above.
        pref.flush();
    }
}
