/*
 * Shows one achievement's next unclaimed step as a card: an icon, a title, a description, a
 * progress bar, the step's reward cards and a button for claiming. The constructor builds the
 * layout once and then calls refresh. refresh reads the statistic's current value from the owning
 * panel's game and the step from the panel's stats. From these it fills the texts and progress and
 * picks a state that sets the button's text, style and enabled flag. stageChanged keeps
 * stageListener registered on the tracked statistic only while the card is on a stage.
 */
package app.ui4;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Achievement;
import app.game2.NamedRewardList;
import app.game2.Reward;
import app.game2.UserAchievementData;
import app.game3.GameController;
import app.replay.ActionDispatcher;
import app.replay.DispatchTask2;
import app.ui.ProgressBar2;
import app.ui.ProgressBarBase;
import app.ui.RewardCard;
import app.ui.ScaledDrawableImage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;
import game.statistic.Statistic;

import java.util.LinkedList;
import java.util.Map;

public final class AchievementCard extends VisTable {
   public final RewardSummaryPanel listOwner;
   public final ProgressBar2 progressBar;
   public final ScaledDrawableImage icon;
   public final VisLabel titleLabel;
   public final VisLabel descLabel;
   public final VisTextButton claimButton;
   public final VisTable rewardsTable;
   public final Achievement achievement;
   public final Statistic tracker;

   /**
    * 3 means the current step is already claimed, 2 means its target is reached but not yet
    * claimed, and 1 means it is not reached yet; only refresh sets it.
    */
   public int state;
   public final ActionDispatcher stageListener = new ActionDispatcher(this, 3);

   public AchievementCard(RewardSummaryPanel panel, Achievement achievement) {
      super();
      this.listOwner = panel;
      this.background("bg_content@01");
      this.achievement = achievement;
      this.tracker = achievement.statistic;
      // The starting frame comes from the achievement group's code; refresh swaps it for the grade
      // icon when that region exists in the atlas.
      this.icon = new ScaledDrawableImage(null, new TextureRegionDrawable(panel.atlas.findRegion("achievement_frame@" + achievement.group.code)));
      this.titleLabel = new VisLabel("", "b-medium", Color.YELLOW);
      this.titleLabel.setWrap(true);
      this.descLabel = new VisLabel("", "b-medium", Color.WHITE);
      this.descLabel.setWrap(true);
      this.progressBar = new ProgressBar2();
      VisTable textTable = new VisTable();
      textTable.defaults().space(4.0F);
      textTable.add(this.titleLabel).growX().row();
      textTable.add(this.descLabel).growX().expandY().top().row();
      textTable.add(this.progressBar).pad(-2.0F).growX().height(35.0F).row();
      // The button is created once; refresh clears rewardsTable and re-adds this same button at
      // the end of the row on each call.
      this.claimButton = UiFactory.createTextButton(AppHelper.getText("CLAIM"), "btn_positive", new DispatchTask2(19, this, achievement));
      this.claimButton.setName("claimButton");
      this.rewardsTable = new VisTable();
      this.rewardsTable.pad(8.0F).defaults().space(8.0F);
      Table header = new VisTable().background("bg_inner_head@01");
      header.pad(12.0F).defaults().space(12.0F);
      header.add(this.icon).size(120.0F).pad(4.0F, 4.0F, 4.0F, 8.0F);
      header.add(textTable).grow();
      this.add(header).pad(2.0F).grow();
      this.add(this.rewardsTable).fill();
      // This runs last because refresh writes into every widget built above.
      this.refresh();
   }

   public final void refresh() {
      RewardSummaryPanel owner = this.listOwner;
      GameController game = owner.game;
      Statistic statistic = this.tracker;
      long current = statistic.currentValue(game);
      Achievement achievement = this.achievement;
      UserAchievementData stats = owner.stats;
      // The entry's key is the step's target value and its value is the step's reward list; the
      // code below dereferences it without a null check, so an achievement is expected to always
      // return a step here.
      Map.Entry step = achievement.findFirstUnclaimed(stats);
      String grade = ((NamedRewardList)step.getValue()).label;
      String title = achievement.getStepName((Long)step.getKey(), (NamedRewardList)step.getValue());
      String description = achievement.statistic.describe((Long)step.getKey());
      String stepLabel = ((NamedRewardList)step.getValue()).label;
      // The description text may contain a "$step$" placeholder, which is replaced by the step's
      // label.
      description = TextFormat.format(description, "$step$", stepLabel);
      String regionName = statistic.formatGrade(grade);
      TextureAtlas.AtlasRegion region = owner.atlas.findRegion(regionName);
      // If the atlas has no region for this grade, the icon keeps whatever drawable it already
      // had.
      if (region != null) {
         ScaledDrawableImage icon = this.icon;
         TextureRegionDrawable drawable = new TextureRegionDrawable(region);
         icon.setDrawable(drawable);
      }

      VisLabel label = this.titleLabel;
      label.setText(title);
      label = this.descLabel;
      label.setText(description);
      long target = (Long)step.getKey();
      ProgressBarBase progress = this.progressBar;
      // The total must be set before refreshFill and setProgress so the fill is scaled to this
      // step; for example, with a target of 100 and a current value of 40 the bar shows 40 of 100.
      progress.total = target;
      progress.refreshFill();
      progress.setProgress(current);
      progress.label.snapToTarget();
      progress.label.state.refresh(true);
      // The claimed check comes first, so a claimed step stays in state 3 even though current is
      // at or above its target.
      if (stats.isClaimed(achievement, (Long)step.getKey())) {
         this.state = 3;
      } else if (current >= (Long)step.getKey()) {
         this.state = 2;
      } else {
         this.state = 1;
      }

      // Only a claimed step disables the button; state 1 stays enabled and shows "GO".
      boolean enabled;
      if (this.state == 3) {
         enabled = false;
      } else {
         enabled = true;
      }

      VisTextButton button = this.claimButton;
      AppHelper.setButtonEnabled(button, enabled);
      if (this.state == 3) {
         button.setText(AppHelper.getText("CLAIMED"));
         button.setStyle(VisUI.getSkin().get("btn_white_glass", VisTextButton.VisTextButtonStyle.class));
      } else if (this.state == 2) {
         button.setText(AppHelper.getText("CLAIM"));
         button.setStyle(VisUI.getSkin().get("btn_green_glass", VisTextButton.VisTextButtonStyle.class));
      } else {
         button.setText(AppHelper.getText("GO"));
         button.setStyle(VisUI.getSkin().get("btn_cyan_glass", VisTextButton.VisTextButtonStyle.class));
      }

      NamedRewardList rewardList = (NamedRewardList)step.getValue();
      VisTable rewards = this.rewardsTable;
      // clear also removes the claim button, so it reappears only when the step has a reward list.
      rewards.clear();
      if (rewardList != null) {
         for (Reward reward : (LinkedList<Reward>) rewardList.rewards) {
            Actor card = RewardCard.create(owner.game, reward);
            card.setScale(0.5F);
            // Each card is drawn at half scale in a 240x260 cell, and the negative padding shrinks
            // the space it takes to 116x130 (240-62-62, 260-65-65).
            rewards.add(card).size(240.0F, 260.0F).pad(-65.0F, -62.0F, -65.0F, -62.0F);
         }

         rewards.add(button).width(120.0F).bottom();
      }

   }

   @Override
   public final void stageChanged() {
      super.stageChanged();
      RewardSummaryPanel owner = this.listOwner;
      GameController game = owner.game;
      Statistic statistic = this.tracker;
      ActionDispatcher listener = this.stageListener;
      // The listener is removed before it may be added again, so repeated stage changes never
      // register it twice, and a card that has left the stage stops receiving updates.
      game.removeListener(statistic, listener);
      if (this.getStage() != null) {
         owner.game.addListener(statistic, listener);
      }
   }
}
