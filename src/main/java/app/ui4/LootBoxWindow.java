/*
 * Dialog for one loot box, found in the controller's build queue by chest type. rebuild2 lays out
 * the chest icon and its reward cards, then shows either a Claim button when the chest is
 * available, or a countdown row with speed-up buttons and a Delete button. Claim, delete and
 * speed-up actions go through LootBoxAction, LootBoxCallback and DispatchTask2, and callbacks call
 * rebuild2 again with fresh availability.
 */
package app.ui4;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game2.GameData;
import app.game2.LootBoxReward;
import app.game2.LootConfig;
import app.game2.Resource;
import app.game2.Reward;
import app.game3.GameController;
import app.progression.MultiAction;
import app.replay.DispatchTask2;
import app.text.StringFormat;
import app.ui.BaseDialog;
import app.ui.CountdownLabel;
import app.ui.RewardCard;
import app.ui.VideoImageTextButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public final class LootBoxWindow extends BaseDialog {
   public final GameController game;
   public final byte chestType;
   /**
    * Looked up once at construction; populateContent and rebuild2 read it directly, so the chest
    * type must be present in the build queue.
    */
   public final LootBoxReward chest;
   public final VisTable content;
   /**
    * Filled by rebuild2 with each non-video speed-up button, whose user object is {resource, step,
    * cost}.
    */
   public final LinkedList speedUpActors = new LinkedList();
   /**
    * Row below the chest that holds the speed-up table; it is created only while the chest is not
    * yet available.
    */
   public Cell rewardCell;

   public LootBoxWindow(GameController game, byte chestType, String titleKey) {
      super(true, AppHelper.getText(titleKey), true, true);
      this.game = game;
      this.chestType = chestType;
      this.chest = game.buildQueue.find(chestType);
      this.content = new VisTable();
   }

   @Override
   public final void populateContent(Table table) {
      table.add(this.content).grow();
      LootBoxReward chest = this.chest;
      this.rebuild2(chest.availableTime <= AppHelper.getServerTime());
   }

   public final void rebuild2(boolean ready) {
      VisTable content = this.content;
      // The layout is rebuilt from scratch on each call, so the method can run again after a
      // speed-up.
      content.clearChildren();
      Table chestTable = new VisTable().background("bg_content@01");
      LootBoxReward chest = this.chest;
      chestTable.add(new VisImage(StringFormat.concat("icon_chest@", chest.reward.getRarity().name()))).pad(32.0F);
      Table rewardsTable = new VisTable().pad(8.0F);
      rewardsTable.defaults().space(8.0F);
      ChestReward reward = chest.reward;
      Iterator rewards = reward.rewards.iterator();
      int column = 0;

      while (rewards.hasNext()) {
         Reward item = (Reward)rewards.next();
         GameController game = this.game;
         // Only rewards for which isRandom returns true get a card; cards are scaled to 0.6 in
         // 320-pixel cells with padding of -64, two per row.
         if (item.isRandom(game)) {
            Actor card = RewardCard.createSimple(game, item);
            card.setScale(0.6F);
            rewardsTable.add(card).size(320.0F).pad(-64.0F);
            // two reward cards per row
            if (++column >= 2) {
               rewardsTable.row();
               column = 0;
            }
         }
      }

      chestTable.add(rewardsTable.background("bg_inner_foot@01").pad(32.0F)).pad(2.0F, 0.0F, 2.0F, 2.0F).grow().right().row();
      // The 8-pixel bottom gap is kept only when the countdown row follows.
      content.add(chestTable).padBottom(ready ? 0.0F : 8.0F).grow().row();
      if (!ready) {
         this.rewardCell = content.add().growX();
      }

      this.getButtonsTable().clearChildren();
      if (ready) {
         // Empties the speed-up cell if an earlier call created one.
         Cell cell = this.rewardCell;
         if (cell != null) {
            cell.setActor(null);
         }

         this.getButtonsTable()
            .add(UiFactory.createTextButton(AppHelper.getText("CLAIM"), "btn_positive", new LootBoxAction(this, 1)))
            .size(180.0F, 68.0F);
      } else {
         LootConfig loot = GameData.loot;
         // The countdown spans the rarity's whole incubation period, from availableTime minus that
         // period up to availableTime.
         long incubation = (Long)loot.incubationPeriods.get(reward.getRarity());
         long availableTime = chest.availableTime;
         CountdownLabel countdown = new CountdownLabel(
            this, availableTime - incubation, availableTime, new VisLabel("", "b-medium", new Color(-456295681))
         );
         Group timeGroup = new VerticalGroup().grow();
         timeGroup.addActor(new VisLabel(AppHelper.getText("LOOT_BOX.REMAIN_TIME"), "b-small"));
         timeGroup.addActor(countdown);
         Table speedUpTable = new VisTable().background(AppHelper.tintNamedDrawable("rect", new Color(19216383)));
         speedUpTable.pad(-4.0F, 16.0F, -4.0F, 0.0F);
         speedUpTable.add(new VisImage("ic_hour_glass"));
         speedUpTable.add(timeGroup).pad(8.0F).minWidth(144.0F).expand().left();

         for (Map.Entry entry : (Set<Map.Entry>)loot.speedUps.entrySet()) {
            Actor button;
            // The video entry's value, in milliseconds, is shown as a duration in the label, and
            // the button runs LootBoxCallback kind 2 through MultiAction.
            if (entry.getKey() == Resource.video) {
               String duration = TextFormat.formatDuration((Long)entry.getValue() / 1000L);
               String label = TextFormat.replace(AppHelper.getText("LOOT_BOX.SPEED_UP.video"), "$time$", duration);
               MultiAction action = new MultiAction(new LootBoxCallback(this, 2), 4);
               button = new VideoImageTextButton(label, "btn_blue_glass");
               AppHelper.addClickAction(button, action, false);
            } else {
               Resource resource = (Resource)entry.getKey();
               Long step = (Long)entry.getValue();
               long stepValue = step;
               // Cost is the remaining time divided by the step, rounded up: 3,600,000 ms left
               // with a step of 1,000,000 gives 3.6, so it costs 4.
               int cost = (int)Math.ceil((double)(chest.availableTime - AppHelper.getServerTime()) / stepValue);
               HashMap costs = new HashMap();
               costs.put(resource, cost);
               button = UiFactory.createButtonWithIcons(
                  StringFormat.concat("LOOT_BOX.SPEED_UP.", resource.name()),
                  "btn_green_glass",
                  AppHelper.getDrawable2("bg_cost"),
                  costs,
                  false,
                  new DispatchTask2(28, this, resource)
               );
               // The cost is fixed when the button is built and changes only when rebuild2 runs
               // again.
               button.setUserObject(new Object[]{resource, step, cost});
               this.speedUpActors.add(button);
            }

            speedUpTable.add(button).minWidth(180.0F).padLeft(4.0F).growY();
         }

         // ready is false on this path, so rewardCell was set above and is not null.
         this.rewardCell.setActor(speedUpTable);
         this.getButtonsTable()
            .add(
               UiFactory.createPaddedImageTextButton(
                  "icon_delete",
                  AppHelper.getText("LOOT_BOX.DELETE"),
                  "btn_red_glass",
                  new LootBoxAction(this, 2)
               )
            )
            .size(180.0F, 68.0F);
      }
   }
}
