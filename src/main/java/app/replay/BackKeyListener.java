/*
 * Routes the Escape and Android back keys to the battle screen's createRuleScene and reports any
 * exception through AppHelper.handleError; other keys are left unhandled for later listeners.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import app.game.AppHelper;

public final class BackKeyListener extends InputListener {
   public final BattleScreen screen;

   public BackKeyListener(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public final boolean keyDown(InputEvent event, int keycode) {
      // Escape or the Android back key.
      if (keycode == 111 || keycode == 4) {
         try {
            this.screen.createRuleScene();
         } catch (Exception e) {
            AppHelper.handleError(true, e);
         }

         // The exception is caught first, so the key still counts as handled when createRuleScene
         // fails.
         return true;
      } else {
         return false;
      }
   }
}
