/*
 * Reacts to changes in the home screen's side menu by passing the selected key to GameApp.setRule
 * with true; any exception goes to AppHelper.handleError.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.GameApp;
import app.ui.ButtonGridTable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class ConfigChangeListener extends ChangeListener {
   public final HomeScreen screen;

   public ConfigChangeListener(HomeScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void changed(ChangeEvent event, Actor actor) {
      ButtonGridTable menu = this.screen.sideMenu;
      // Change events from any other actor are ignored.
      if (actor == menu) {
         String key = (String)menu.selectedKey;

         try {
            GameApp app = (GameApp)AppHelper.game;
            if (app.setRule(key, true)) {
               AppHelper.currentScreen.getClass();
            }
         } catch (Exception e) {
            AppHelper.handleError(true, e);
         }
      }
   }
}
