/*
 * Lets the shared renderer work against either a battle screen or a challenge screen, chosen by
 * mode. Mode 0 forwards aim parameters to the battle screen's right slider, suppresses line images
 * while its phase is 2, and takes the table from its rules. Other modes ignore aim parameters and
 * take the table from the challenge screen's game.
 */
package app.replay;

import app.task.AbstractPoolMatch;
import billiards.game.Aim;
import billiards.game.ChainSimulation;
import com.kotcrab.vis.ui.widget.VisImage;

/**
 * Behaviors in game screen.
 */
public final class SwitchableAdapter extends Renderer
{
   public final int mode;
   public final ChallengeListener source;

   public SwitchableAdapter(ChallengeListener source, Aim rippleSink, int mode)
   {
      super(rippleSink);
      this.mode = mode;
      this.source = source;
   }

   private void ignoreDrag(float x, float y)
   {

   }

   @Override
   public final void setAimParams(float angle, float power)
   {
      // In mode 0 the source must be a BattleScreen; other modes treat it as a ChallengeScreen.
      if (mode == 0) {
         BattleScreen owner = (BattleScreen) source;
         owner.rightSlider.updateValue(angle, power);
      }
   }

   @Override
   public void addLineImage(VisImage image)
   {
      if (mode == 0) {
         if (((BattleScreen) source).phase == 2) return;
         super.addLineImage(image);
         return;
      }
      super.addLineImage(image);
   }

   @Override
   public final ChainSimulation getWorld()
   {
      if (mode == 0)
      {
         AbstractPoolMatch midGame = ((BattleScreen) source).rules;
         // Returns null when the battle screen has no rules yet.
         return midGame == null? null : midGame.table;
      }
      ChallengeScreen owner = (ChallengeScreen) source;
      return owner.game.table;
   }
}
