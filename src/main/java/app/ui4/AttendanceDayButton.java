/*
 * Builds one day's tile on the attendance page from an AttendanceReward. It picks a Rarity tier
 * from the reward's chest contents, then stacks a "DAY n" caption, an optional aura, the reward
 * icon or side decorations, and an amount label inside that tier's frame. The day's status in the
 * page owner's CampaignSave chooses the overlay through setState. A click always dispatches the
 * reward, with a result callback only when the day is claimable.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.LinkedList;

import app.dispatch.ResultDispatcher;
import app.game.AppHelper;
import app.game2.AmountReward;
import app.game2.AttendanceReward;
import app.game2.CardReward;
import app.game2.ChestReward;
import app.game2.LendingReward;
import app.game2.PerkReward;
import app.game2.RandomCueCardReward;
import app.game2.Reward;
import app.game2.UnlockReward;
import app.game3.CampaignSave;
import app.replay.DispatchTask2;
import com.badlogic.gdx.utils.Align;

public final class AttendanceDayButton extends VisButton {

   public final AttendancePage page;
   /**
    * Overlay state: 2 for claimable, 3 for claimed, and 1 for neither; only setState writes it.
    */
   public int state;
   /**
    * Holds the state overlay; it is stacked on top of the framed tile and filled to its size, and
    * setState swaps its actor.
    */
   public final Container container = new Container<Actor>();

   public AttendanceDayButton(AttendancePage page, AttendanceReward reward) {
      super(new ButtonStyle());
      this.page = page;

      int day = reward.day;
      // The tier stays origin unless the chest contents match one of the cases below; any reward
      // type not listed keeps origin.
      Rarity rarity = Rarity.origin;
      Reward reward_;
      ChestReward chest = reward.reward;
      reward_ = chest;
      LinkedList<Reward> items = chest.rewards;
      // A chest holding zero or several rewards is shown as legendary; a single item decides the
      // tier by its own type.
      if (items.size() != 1) {
         rarity = Rarity.valueOf("legendary");
      }
      else {
         Reward item = items.get(0);
         app.game2.Rarity itemRarity = item.getRarity();
         if (item instanceof ChestReward) {
            rarity = (Rarity) AttendancePage.rewardTiers.get("legendary");
         }
         else if (item instanceof RandomCueCardReward) {
            // A random cue card without a resolved cueCard keeps origin.
            if (((RandomCueCardReward) item).cueCard != null) {
               rarity = (Rarity) AttendancePage.rewardTiers.get(itemRarity.name());
            }
         }
         else if (item instanceof CardReward || item instanceof LendingReward) {
            rarity = (Rarity) AttendancePage.rewardTiers.get(itemRarity.name());
         }
         else if (item instanceof PerkReward) {
            // Perks are looked up by the perk's name rather than a rarity name, so that name must
            // be a key in rewardTiers for the tier lookup to succeed.
            rarity = (Rarity) AttendancePage.rewardTiers.get(((PerkReward) item).perk.name());
         }
      }
      Rarity r2 = rarity;
      VisTable top = new VisTable();
      Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("b-medium"), r2.fontColor, r2.fontOutlineColor);
      String dayString = AppHelper.getText("DAY") + " " + day;
      top.add(new VisLabel(dayString, style)).center().pad(4f, 4f, 0f, 4f).row();

      Stack frontStack = new Stack();
      if (r2.glow)
         frontStack.add(new VisImage("aura@02"));

      VisTable contentTable = new VisTable();
      // A single-item chest shows its only item instead of the chest itself
      Reward reward__ = (items.size() == 1 ? items.get(0) : reward_);
      contentTable.setTouchable(Touchable.disabled);
      // The amount is formatted with a factor of 1 and may be null or empty; in that case no
      // amount label is added below.
      String amount = reward__.formatAmount(page.owner.session, 1f);
      contentTable.clip();

      Group sideDecorations = new Group();

      // Only a lending reward sets this, so only its amount label wraps; an unlock reward adds
      // decorations but keeps the label unwrapped.
      boolean hasSide = false;
      if (reward__ instanceof LendingReward) {
         AttendancePage.addSideDecorations(page, sideDecorations, ((LendingReward) reward__).cue);
         hasSide = true;
      }
      else if (reward__ instanceof UnlockReward) {
         AttendancePage.addSideDecorations(page, sideDecorations, ((UnlockReward) reward__).cue);
      }

      // When side decorations exist, they replace the icon and the amount gets no prefix.
      if (sideDecorations.hasChildren()) {
         contentTable.addActor(sideDecorations);
      }
      else {
         // Amount rewards get a prefix: for an amount of "5", a perk reward shows "+5" and any
         // other shows "x5".
         if (amount != null && !amount.isEmpty() && reward__ instanceof AmountReward)
            amount = (reward__ instanceof PerkReward ? "+" + amount : 'x' + amount);

         String icon = reward__.getIcon();
         Actor iconActor = new VisImage(AppHelper.getDrawable2(icon));

         // The icon is centred at (68, 74) in the content table's own coordinates rather than laid
         // out by the table.
         iconActor.setPosition(68f, 74f, Align.center);
         contentTable.addActor(iconActor);
      }

      frontStack.add(contentTable);

      if (amount != null && !amount.isEmpty()) {
         VisLabel amountLabel = new VisLabel(amount, "b-small");
         // 16 is Align.right, and the container below pins the label to the lower right, 6 pixels
         // in from both edges.
         amountLabel.setAlignment(16);
         if (hasSide)
            amountLabel.setWrap(true);

         Container<VisLabel> amountContainer = new Container<VisLabel>(amountLabel);
         amountContainer.fillX().padRight(6f).right();
         amountContainer.padBottom(6f).bottom();
         frontStack.add(amountContainer);
      }

      top.add(frontStack).grow().pad(0f, 4f, 4f, 4f);

      Stack outerStack = new Stack();
      Drawable bg = r2.frame;
      top.background(bg);

      Container<VisTable> topContainer = new Container<VisTable>(top);
      // The frame drawable's minimum size fixes the tile size, whatever the content.
      topContainer.size(bg.getMinWidth(), bg.getMinHeight());
      outerStack.add(topContainer);
      outerStack.add(container.fill());

      add(outerStack);

      CampaignSave owner = page.owner;
      ResultDispatcher callback = null;
      // Claimable is checked before the claimed set, and the result callback is only created for a
      // claimable day.
      if (owner.isClaimable(day)) {
         callback = new ResultDispatcher(29, this, reward);
         setState(2);
      }
      else if (owner.claimed.days.contains(day)) {
         setState(3);
      }
      else {
         setState(1);
      }

      // Clicking always dispatches the reward; for days that are not claimable the callback passed
      // is null.
      AppHelper.addClickAction(this, new DispatchTask2(23, reward, callback), false);
   }

   /**
    * Rebuilds the overlay from scratch on each call. State 2 adds a claimable frame, 3 adds a
    * claimed foreground plus a centred claimed icon, and any other value leaves the overlay empty.
    * The overlay ignores touches so clicks reach the button.
    */
   public final void setState(int state) {
      this.state = state;

      Stack stack = new Stack();
      String icon = null;
      String icon2 = null;
      if (state == 2) {
         icon = "fr_attendance_claimable";
      }
      else if (state == 3) {
         icon = "fg_attendance_claimed";
         icon2 = "ic_attendance_claimed";
      }

      if (icon != null)
         stack.add(new VisImage(AppHelper.getDrawable2(icon)));

      if (icon2 != null) {
         Container<VisImage> imageContainer = new Container<VisImage>(new VisImage(AppHelper.getDrawable2(icon2)));
         stack.add(imageContainer);
      }

      stack.setTouchable(Touchable.disabled);
      container.setActor(stack);
   }
}
