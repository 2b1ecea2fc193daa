/*
 * Shows the win dialog of a cleared practice stage in two phases. accept receives the stage's
 * ChestReward, builds the dialog, backdrop, header and optional reason label, and starts the win
 * animation with this object as its Runnable. run then fills the panel with either a reward
 * section and claim buttons or a single RETURN button, and scales it in. StageClearHandler is
 * called by the claim buttons; it writes the choice into the shared flags array and fades the
 * dialog out. run relies on reward, panel and dialog having been set by accept.
 */
package app.progression;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.HashMap;

import app.holder.AdHolder;
import app.anim.AnimatedDrawable;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game3.CampaignState;
import app.task.PracticeMode;

/**
 * Shows the WIN panel of a cleared practice stage once the result is stored. The panel's flags go
 * to MatchStartAction when it closes: entry 0 is set by the doubled (video) claim, entry 1 once a
 * reward was claimed, which continues to the next stage.
 */
public final class StageClearAction implements ThrowingConsumer, Runnable {
    public final MatchLauncher owner;
    public final PracticeMode rules;
    public final byte stars;
    public final byte used;
    public final CampaignState state;
    /**
     * The array object itself, not a copy, is passed to the AdHolder in accept, and
     * StageClearHandler writes into it later.
     */
    public final boolean[] flags = new boolean[2];
    /**
     * Set in accept and read in run; a null reward is passed on as a null reward list to
     * createRewardRow.
     */
    public ChestReward reward;
    public VisTable panel;
    public VictoryDialog dialog;

    public StageClearAction(MatchLauncher owner, PracticeMode rules, byte stars, byte used, CampaignState state) {
        this.owner = owner;
        this.rules = rules;
        this.stars = stars;
        this.used = used;
        this.state = state;
    }

    /**
     * Must come before run, since it creates the panel, dialog and reward that run uses.
     */
    @Override
    public final void accept(Object arg) {
        // The argument must be a ChestReward or null; any other type throws ClassCastException.
        this.reward = (ChestReward) arg;
        AdHolder holder = new AdHolder(flags, 9);
        MatchStartAction finish = new MatchStartAction(owner, stars, state);
        Image backDrop = new Image();
        Group header = UiFactory.createTitleGroup(54095308, -1445069057, "WIN", 0.3F);
        this.panel = new VisTable();
        String desc = rules.reason;
        // A text key is built only for a non-empty reason: reason "x" looks up
        // REASON_DESC.practice.x, and a null or empty reason gives no text.
        String reasonText = (desc != null && !desc.isEmpty()) ? AppHelper.getText("REASON_DESC.practice." + desc) : null;
        // Empty localized text also gives no label, so the dialog then receives null for it.
        VisLabel reasonLabel = (reasonText != null && !reasonText.isEmpty()) ? MatchLauncher.createReasonLabel(reasonText) : null;
        this.dialog = new VictoryDialog(finish, holder, backDrop, header, panel, reasonLabel, 0);
        AnimatedDrawable img = AppHelper.createLoader(AppHelper.game.getSkeletonData("victory"));
        // This object is given as the Runnable of the win sequence, which is how run is reached.
        img.playSequence(new String[] { "win" }, this);
        UiFactory.showModal(dialog, backDrop, img, header, "win_match");
    }

    /**
     * Fills the panel after the win animation: the stage reward with claim buttons, else RETURN.
     */
    @Override
    public final void run() {
        Table layout = new Table();
        // Every cell gets 16 spacing, a minimum width of 180 and a height of 68.
        layout.defaults().space(16.0F).minWidth(180.0F).height(68.0F);
        ChestReward chest = this.reward;
        // The rewards come from a copy of the chest; with no chest, the row is built from null.
        HorizontalGroup cargo = UiFactory.createRewardRow(owner.session, chest != null ? chest.copyChest().rewards : null, true);
        if (cargo.hasChildren()) {
            HashMap<String, String> args = new HashMap<>();
            // For stars 3 and used 5, the map holds star "3" and shots "5".
            args.put("star", String.valueOf(stars));
            args.put("shots", String.valueOf(used));
            UiFactory.addScrollableSection(panel, cargo, "STAGE_REWARD", args);
            AppHelper.playSound("reward_claimed_2");
            // Claim buttons only appear when the row has at least one reward card.
            UiFactory.addClaimButtons(layout, new StageClearHandler(this));
        } else {
            layout.add(UiFactory.createPaddedImageTextButton("icon_return", AppHelper.getText("RETURN"), "btn_black_glass", new ActionRunnable(dialog, 2)));
        }
        panel.add(layout).pad(16.0F).padTop(32.0F);
        // Scene2d applies a group's scale only when transform is on; the panel starts at scale 0
        // and grows to full size over 0.3 seconds.
        panel.setTransform(true);
        panel.setScale(0.0F);
        panel.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.3F)));
        dialog.addActor(panel);
    }

    /**
     * Claim button answer: TRUE for the doubled claim.
     */
    public static final class StageClearHandler implements ThrowingConsumer {
        public final StageClearAction owner;

        public StageClearHandler(StageClearAction owner) {
            this.owner = owner;
        }

        @Override
        public final void accept(Object doubled) {
            // Unboxing needs a non-null Boolean; null throws NullPointerException and another type
            // throws ClassCastException.
            owner.flags[0] = (Boolean) doubled;
            // Entry 1 is set for either claim choice.
            owner.flags[1] = true;
            // The flags are written before the fade starts, so they are already set when the
            // dialog closes.
            owner.dialog.fadeOut();
        }
    }
}
