/*
 * Seat group that, in mode 0, paints the daily challenge guide: a wrapped hint label and, in
 * landscape, the challenge screen's rings with one coloured pointer line, dot and reward icon per
 * ring band. It borrows ChallengePlayScreen's ringGroup and ringMarkers, moves the group only for
 * this drawing and then puts it back. Other modes draw the normal seat background, and mode 1 also
 * suppresses pile labels and buffer rendering.
 */
package app.replay;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.game.AppHelper;
import app.game2.ChestReward;
import app.game2.GameData;
import app.game2.LendingReward;
import app.task.TypedAdapter;
import app.ui.ArenaImage;
import app.ui.IconLabel;
import app.locale.Localizer;
import billiards.game.Physics;
import com.badlogic.gdx.utils.Align;

public final class ChallengeGuideActor extends PlayerSeatGroup {
   /**
    * Selects what drawBackground, drawPileLabel and renderToBuffer do: 0 draws the challenge
    * guide, 1 skips pile labels and buffer rendering, and any other value defers to the
    * superclass.
    */
   public final int mode;

   public ChallengeGuideActor(BattleScreen screen, int mode) {
      super(screen);
      this.mode = mode;
   }

   private final void ignoreSeatEvent(byte type, int value) {
   }

   private final void ignoreSeatStateChange(byte type, int value) {
   }

   private final void ignoreSeatUpdate(byte type, int value) {
   }

   @Override
   public void drawBackground(Batch batch) {
      switch(this.mode) {
      case 0: {
         // A new label is built on each call and sized to 320 wide by the full group height, so
         // the text wraps at that width.
         VisLabel label = new VisLabel(AppHelper.getText("DAILY_CHALLENGE.GUIDE.PLAY"), "m-b-large");
         label.setWrap(true);
         label.setSize(320.0F, getHeight());
         if(AppHelper.isLandscape()) {
            float offsetX = getWidth() / 2.0F - 16.0F;
            // Alignment 16 is Align.right, so the text sits against the right edge, which is
            // placed at half the width minus 16.
            label.setAlignment(16);
            label.setPosition(getWidth() / 2.0F - 16.0F, 0.0F, Align.right);
            // The owning screen must be a ChallengePlayScreen here; any other owner throws
            // ClassCastException.
            ChallengePlayScreen challenge = (ChallengePlayScreen)this.owner;
            Group rings = challenge.ringGroup;
            // The group's stage position is saved because the table view draws this same group
            // there; it is restored once the guide has been drawn.
            float savedX = rings.getX();
            float savedY = rings.getY();
            TreeMap markers = challenge.ringMarkers;
            // Largest vertical offset of a ring band's middle along the guide angle.
            float top = Float.MIN_VALUE;
            double previous = 0.0;
            for(Map.Entry entry : (Set<Map.Entry>)markers.entrySet()) {
               double radius = (Double)entry.getKey();
               // Middle of the band between the previous radius and this one. Radii 0.1 and 0.2
               // give 0.05 and 0.15 times Physics.SPEED_LIMIT.
               double middle = ((radius - previous) / 2.0 + previous) * Physics.SPEED_LIMIT;
               // The sine term is the same downward offset each band's dot gets below the group
               // origin in the second loop, so top ends as the depth of the lowest dot.
               top = Math.max((float)(Math.sin(0.9424777960769379) * middle), top);
               previous = radius;
            }

            // Lifting the group by half of top centres the dots around y = 0, since they reach
            // from near top * 0.5 down to -top * 0.5.
            rings.setPosition(-offsetX, top * 0.5F);
            rings.draw(batch, 1.0F);
            Drawable line = AppHelper.getDrawable2("line_s01");
            Drawable dot = AppHelper.getDrawable2("circle48");
            int index = 0;
            double lastRadius = 0.0;
            // One pointer line with a dot and the reward icon per ring band.
            for(Map.Entry entry : (Set<Map.Entry>)markers.entrySet()) {
               double radius = (Double)entry.getKey();
               double middle = ((radius - lastRadius) / 2.0 + lastRadius) * Physics.SPEED_LIMIT;
               double groupX = rings.getX();
               float lineX = (float)(Math.cos(0.9424777960769379) * middle + groupX);
               float lineY = (float)(rings.getY() - Math.sin(0.9424777960769379) * middle);
               // Every line ends at the same x, because lineX + lineWidth = rings.getX() + 200, so
               // the reward icons form one column at rings.getX() + 216.
               float lineWidth = 200.0F - (lineX - rings.getX());
               // Bands are visited in ascending radius, the same order ChallengePlayScreen used to
               // colour the rings, so the count of bands must not exceed RING_COLORS' four
               // entries.
               batch.setColor(ChallengePlayScreen.RING_COLORS[index]);
               line.draw(batch, lineX, lineY - line.getMinHeight() / 2.0F, lineWidth, line.getMinHeight());
               // The 8 by 8 dot is shifted back by 4 on both axes so that it is centred on the
               // start of the line.
               dot.draw(batch, lineX - 4.0F, lineY - 4.0F, 8.0F, 8.0F);
               // The reward for a band is the entry at the same index in
               // GameData.challengeRewards; an icon is drawn only when TypedAdapter(9) finds a
               // match.
               LendingReward reward = (LendingReward)Localizer.firstMatching((ChestReward)GameData.challengeRewards.get(index), new TypedAdapter(9));
               if(reward != null) {
                  ArenaImage icon = new ArenaImage(reward.cue);
                  // Origin 8 is Align.left, so the half scale shrinks the icon around its
                  // left-middle point, and the y offset is half the unscaled height.
                  icon.setOrigin(8);
                  icon.setScale(0.5F);
                  float height = icon.getHeight();
                  icon.setPosition(lineX + lineWidth + 16.0F, lineY - icon.getScaleY() * height);
                  icon.draw(batch, 1.0F);
               }

               index++;
               lastRadius = radius;
            }

            rings.setPosition(savedX, savedY);
         } else {
            // Alignment 1 is Align.center; in portrait only the centred label is drawn, without
            // any rings.
            label.setAlignment(1);
            label.setPosition(0.0F, 0.0F, Align.center);
         }

         label.draw(batch, 1.0F);
         break;
      }
      default:
         super.drawBackground(batch);
      }

   }

   private final void drawBackground2(Batch batch) {
   }

   private final void drawEntry(Batch batch, IconLabel label) {
   }

   @Override
   public void drawPileLabel(Batch batch, IconLabel label) {
      switch(this.mode) {
      // Mode 1 draws no pile label; every other mode draws it through the superclass.
      case 1:
         break;
      default:
         super.drawPileLabel(batch, label);
      }

   }

   private final void ignoreSeatRefresh(byte type, int value) {
   }

   @Override
   public final int seatCount() {
      // No seats are reported, whatever the mode.
      switch(this.mode) {
      case 0:
      default:
         return 0;
      }
   }

   @Override
   public final void onSeatEvent(byte type, int value) {
      // Seat events and seat state changes are ignored in every mode.
      switch(this.mode) {
      case 0:
      default:
      }
   }

   @Override
   public final void onSeatStateChanged(byte type, int value) {
      switch(this.mode) {
      case 0:
      default:
      }
   }

   @Override
   public void renderToBuffer(Batch batch) {
      switch(this.mode) {
      // Mode 1 skips rendering to the buffer entirely.
      case 1:
         break;
      default:
         super.renderToBuffer(batch);
      }
   }
}
