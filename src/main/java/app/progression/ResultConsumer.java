/*
 * Handles the reward reply of a tower floor or campaign stage result, by mode. Mode 0 comes from
 * FloorController.playFloor: it resumes transitions, reports the win, advances tower progress when
 * the floor was the current one, and opens the victory dialog whose panel WinPanelLayout fills
 * after the win animation. Mode 1 records a campaign stage result unless a better one is stored,
 * and passes the reward on to its next consumer either way. level holds the result byte in both
 * modes.
 */
package app.progression;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import app.anim.AnimatedDrawable;
import app.dispatch.TaggedBoolean;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.CampaignStage;
import app.game2.ChestReward;
import app.game3.CampaignState;
import app.game3.GameController;
import app.game3.UserTowerData;
import app.task.AbstractPoolMatch;
import app.ui4.TowerFloorButton;
import app.ui4.TowerScreen;

import java.util.HashMap;

/**
 * Specialized handler for processing match outcomes and updating player
 * progress based on the final game state.
 */
public final class ResultConsumer implements ThrowingConsumer {
    public final int mode;
    public final byte level;
    public final Object owner;
    public final Object target;
    public final Object next;

    /**
     * Mode 0 fields: owner is the floor controller, target is the user's tower data and next is
     * the finished match, read for its reason text.
     */
    public ResultConsumer(FloorController owner, UserTowerData target, AbstractPoolMatch next, byte level) {
        mode = 0;
        this.owner = owner;
        this.target = target;
        this.next = next;
        this.level = level;
    }

    /**
     * Mode 1 fields: owner is the campaign state, target is the stage and next is the consumer
     * that receives the reward.
     */
    public ResultConsumer(CampaignState owner, CampaignStage target, byte level, ThrowingConsumer next) {
        mode = 1;
        this.owner = owner;
        this.target = target;
        this.level = level;
        this.next = next;
    }

    @Override
    public final void accept(Object arg) throws java.io.IOException, java.security.InvalidAlgorithmParameterException,
            java.security.InvalidKeyException, java.security.NoSuchAlgorithmException, javax.crypto.BadPaddingException,
            javax.crypto.IllegalBlockSizeException, javax.crypto.NoSuchPaddingException {
        switch (mode) {
            case 0: {
                final ChestReward reward = (ChestReward) arg;
                final FloorController owner1 = (FloorController) this.owner;
                // Resume transitions previously paused
                AppHelper.resumeTransitions();

                final byte floor = owner1.floor;
                Byte floorIdx = floor;
                final GameController client = owner1.client;
                final UserTowerData userData = (UserTowerData) this.target;
                final String campaignId = owner1.campaignId;

                // Dispatch floor win event
                client.notifyListeners(userData, "floorWin", campaignId, floorIdx);

                // If floor is current progress, unlock next floor and refresh screen
                if (floor == userData.getRuleValue(campaignId)) {
                    // Only a win on the current progress floor advances it: with progress 4,
                    // winning floor 4 sets progress to 5 and reports a change of 1, while
                    // replaying floor 2 changes nothing.
                    userData.data.floorRules.put(campaignId, (byte) (userData.getRuleValue(campaignId) + 1));
                    userData.afterLoad();

                    client.notifyListeners(userData, "floorChange", campaignId,
                            userData.getRuleValue(campaignId) - floor);

                    final byte newProgress = userData.getRuleValue(campaignId);
                    final TowerScreen screen = owner1.floorScreen;
                    // Every floor button re-checks its lock against the new progress; the pager
                    // scrolls only when a button for the new floor exists, so past the last floor
                    // it stays put.
                    HashMap<Byte, Actor> btns = screen.pageActors;

                    // Refresh button states
                    for (Actor btn : btns.values()) {
                        ((TowerFloorButton) btn).updateLockState(newProgress);
                    }

                    // Scroll paginated view to the new floor
                    TowerFloorButton nextBtn = (TowerFloorButton) btns.get(newProgress);
                    if (nextBtn != null) {
                        screen.pager.scrollToPage(nextBtn, false);
                    }
                }

                // Exit handler of the results panel
                FloorExitHandler exitAction = new FloorExitHandler(owner1, 0);

                // Stage and prepare UI components for the victory overlay
                TaggedBoolean props = new TaggedBoolean();
                // The exit handler (FloorExitHandler mode 0), TaggedBoolean, backdrop, header and
                // container are shared by the dialog, the modal and WinPanelLayout, which later
                // adds the reward panel into this container.
                Image backDrop = new Image();
                Group headerGroup = UiFactory.createTitleGroup(54095308, -1445069057, "WIN", 0.3F);
                VisTable container = new VisTable();

                String desc = ((AbstractPoolMatch) next).reason;
                // A reason is looked up only when the match gave a non-empty one, and the label is
                // built only when the looked-up text is non-empty; otherwise the dialog gets null.
                String reasonText = (desc != null && !desc.isEmpty()) ? owner1.getReasonText(desc, true): null;

                VisLabel reasonLabel = (reasonText != null && !reasonText.isEmpty()) ? FloorController.createMessageLabel(reasonText) : null;

                // Construct result panel and trigger victory animations
                VictoryDialog dialog = new VictoryDialog(exitAction, props, backDrop, headerGroup, container, reasonLabel, 1);
                AnimatedDrawable img = AppHelper.createLoader(AppHelper.game.getSkeletonData("result"));
                // WinPanelLayout runs when the win sequence finishes and receives the result byte
                // as the star count shown in the share text.
                img.playSequence(new String[] { "win" }, new WinPanelLayout(owner1, this.level, reward,  container,    props, dialog));
                UiFactory.showModal(dialog, backDrop, img, headerGroup, "win_match");
                break;
            }

            default: {
                final ChestReward reward = (ChestReward) arg;
                final CampaignState owner1 = (CampaignState) this.owner;
                final CampaignStage stage = (CampaignStage) this.target;
                Byte maxStars = owner1.getStageResult(stage);
                // A missing stored result counts as 0, so a first completion at any level of 0 or
                // more is recorded.
                if (maxStars == null) {
                    maxStars = 0;
                }

                final ThrowingConsumer listener = (ThrowingConsumer) this.next;
                final byte newLevel = this.level;
                // Equal results pass this check: a stored 2 with a new 2 is written again, while a
                // stored 3 with a new 2 is kept.
                if (maxStars > newLevel) {
                    // Player already has a better score. Consume reward and exit.
                    listener.accept(reward);
                    return;
                }

                // Unlock sub-stages and update the progression tracker
                owner1.unlockedStages.addAll(stage.stages);

                // The result is stored under the stage code and persisted before listeners hear of
                // it.
                Byte levelObj = newLevel;
                owner1.progress.stageResults.put(stage.code, levelObj);
                owner1.persist();

                // Broadcast progress update event
                ((GameController) owner1.controller).notifyListeners("campaignStage", "resultChange", stage, newLevel);
                // The result that completes the campaign records it once, for CampaignFinishStatistic.
                GameController controller = owner1.controller;
                // The finish is saved and announced only when adding the campaign code to
                // campaignFinished reports it as new, so later results do not repeat it.
                if (owner1.isCompleted() && controller.profile.data.campaignFinished.add(owner1.campaign.code)) {
                    controller.profile.save();
                    controller.notifyListeners("campaign", "finish", owner1.campaign, null);
                }

                // Trigger the final reward consumption handler
                listener.accept(reward);
                break;
            }
        }
    }
}
