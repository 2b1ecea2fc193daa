/*
 * Builds a card for one reward, choosing its main content by type. Cue holders show a scaled
 * CardActor. Unlock and lending rewards show two mirrored ArenaImages beside an attribute table.
 * Other rewards show their atlas icon. Optional description and corner title labels stack over
 * that content, and a footer label gets its own row. create passes the reward title as the footer
 * and the formatted amount as the corner title, while createSimple passes only the description
 * text as the footer.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import app.game.AppHelper;
import app.game2.Cue;
import app.game2.CueHolder;
import app.game2.CueSpec;
import app.game2.ChestReward;
import app.game2.GameSession;
import app.game2.LendingReward;
import app.game2.Reward;
import app.game2.ResourceProvider;
import app.game2.UnlockReward;
import com.badlogic.gdx.utils.Align;

// Card showing a single reward
public class RewardCard extends VisTable {
  public final Stack contentStack = new Stack();
  
  /**
   * A chest holding exactly one reward is unwrapped recursively, so nested single-item chests
   * resolve to their innermost reward.
   */
  public static RewardCard create(GameSession session, Reward reward) {
    if(reward instanceof ChestReward) {
      ChestReward ourChestReward = (ChestReward) reward;
      if (ourChestReward.rewards.size() == 1) {
        return create(session, (Reward) ourChestReward.rewards.get(0));
      }
    }
    return new RewardCard(reward, reward.getTitle(), null, reward.formatAmount(session, 1.0f));
  }

  public static RewardCard createSimple(GameSession session, Reward reward) {
    return new RewardCard(reward, reward.describe(session, 1.0f), null, null);
  }

  public RewardCard(Reward reward, String footer, String description, String title) {
    setTransform(true);
    // Rewards of type cash use the _cash background variant.
    setBackground(AppHelper.getDrawable2("bg_reward_card" + (reward.getType().equals("cash") ? "_cash" : "")));
    String shownDescription;
    if (reward instanceof CueHolder) {
      final CueHolder cueHolder = (CueHolder) reward;
      final CardActor card = new CardActor(cueHolder.getCue(), reward.getRarity());
      card.setOrigin(1);
      // With a description the card shrinks from 1.75 to 1.32 and gets 48 of bottom padding to
      // make room for the text.
      card.setScale(description != null && !description.isEmpty() ? 1.32f : 1.75f);
      contentStack.add(new Container<>(card).padBottom(description != null && !description.isEmpty() ? 48.0f : 8.0f));
      shownDescription = description;
    } else if (reward instanceof UnlockReward || reward instanceof LendingReward) {
      final Cue lendCue;
      final byte level;
      if (reward instanceof UnlockReward) {
        lendCue = ((UnlockReward) reward).cue;
        level = 0;
        // Unlock rewards never show the description
        shownDescription = null;
      } else {
        final LendingReward lendingReward = (LendingReward) reward;
        lendCue = lendingReward.cue;
        level = lendingReward.level;
        shownDescription = description;
      }
      final ArenaImage imageUp = new ArenaImage(lendCue);
      final ArenaImage imageDown = new ArenaImage(lendCue);
      // Scaling X by -1 mirrors the upper image horizontally.
      imageUp.setScaleX(-1f);
      // Stats at the reward's level are shown against the cue's max-level stats; unlock rewards
      // use level 0.
      final CueSpec cueSpec = lendCue.getSpec(level, false);
      final CueSpec maxStats = lendCue.getSpec(lendCue.getMaxLevel(), false);
      final boolean isNotEmptyString = shownDescription != null && !shownDescription.isEmpty();
      // The last argument is true only when no description is shown.
      final AttributeTable attributeTable = new AttributeTable(null, cueSpec, maxStats, "b-medium", isNotEmptyString ^ true);
      attributeTable.pack();
      attributeTable.setTransform(true);
      attributeTable.setOrigin(1);
      attributeTable.setScale(isNotEmptyString ^ true ? 0.8f : 0.6f);
      final Group group = new Group();
      group.addActor(imageUp);
      group.addActor(imageDown);
      group.addActor(attributeTable);
      // Without a description the images sit at y 76 and 28 and the table at -52; with one they
      // sit at 56 and 16 and the table at -36.
      final float offset = isNotEmptyString ? 20.0f : 24.0f;
      final float anchorY = isNotEmptyString ? 36.0f : 52.0f;
      imageUp.setPosition(-186.0f, offset + anchorY, Align.center);
      imageDown.setPosition(-186.0f, -offset + anchorY, Align.center);
      attributeTable.setPosition(0.0f, -anchorY, Align.center);
      // Clipping keeps the group's scaled children from drawing outside the container.
      contentStack.addActor(new Container<>(group).clip().padBottom(isNotEmptyString ? 40.0f : 4.0f));
    } else {
      TextureAtlas.AtlasRegion region = AppHelper.findRegion2(reward.getIcon());
      VisImage image = new VisImage(region != null ? (new TextureRegionDrawable(region)) : null);
      image.setOrigin(1);
      // Resource providers scale larger than other icons: 1.5 or 1.75 against 1.25 or 1.5.
      if (reward instanceof ResourceProvider) {
        image.setScale(description != null && !description.isEmpty() ? 1.5f : 1.75f);
      } else {
        image.setScale(description != null && !description.isEmpty() ? 1.25f : 1.5f);
      }
      contentStack.add(new Container<>(image).padBottom(description != null && !description.isEmpty() ? 28.0f : 4.0f));
      shownDescription = description;
    }
    if (shownDescription != null && !shownDescription.isEmpty()) {
      final MinHeightLabel descriptionLabel = new MinHeightLabel(shownDescription, "m-b-medium");
      descriptionLabel.setWrap(true);
      descriptionLabel.setAlignment(1);
      contentStack.add(new Container<>(descriptionLabel).pad(8.0f).pad(0.0f, 8.0f, 8.0f, 8.0f).fillX().bottom());
    }
    // The title is drawn large at the bottom-right, over the content.
    if (title != null && !title.isEmpty()) {
      final VisLabel quantityLabel = new VisLabel(title, "m-b-large");
      quantityLabel.setFontScale(1.2f);
      contentStack.add(new Container<>(quantityLabel).pad(8.0f, 8.0f, 12.0f, 12.0f).bottom().right());
    }
    // The bottom pad of 16 applies only when there is no footer row below to provide spacing.
    add(contentStack).grow().pad(14.0f, 16.0f, footer == null || footer.isEmpty() ? 16.0f : 0.0f, 16.0f).row();
    if (footer != null && !footer.isEmpty()) add(createFooterLabel(footer)).fillX().height(52.0f).pad(2.0f, 12.0f, 2.0f, 12.0f);
  }

  public VisLabel createFooterLabel(String description) {
    Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("m-b-large"), Integer.valueOf(-1), Integer.valueOf(204));
    VisLabel label = new VisLabel(description, style);
    label.setAlignment(1);
    label.setWrap(true);
    return label;
  }

  @Override
  public void sizeChanged() {
    super.sizeChanged();
    // Re-centering the origin after each resize makes transform scaling pivot around the card's
    // center.
    setOrigin(1);
  }
}
