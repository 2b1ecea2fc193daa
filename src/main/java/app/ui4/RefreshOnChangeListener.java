/*
 * Reacts to the live match page's rule selector. When a different rule key is chosen, it cancels
 * any pending refresh timer, stores the new rule and requests live matches again.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;

import java.util.Objects;

import app.game.AppHelper;
import app.ui.ButtonGridTable;

public final class RefreshOnChangeListener extends ChangeListener {
   public final LiveMatchPage owner;

   public RefreshOnChangeListener(LiveMatchPage owner) {
      this.owner = owner;
   }

   @Override
   public final void changed(ChangeEvent event, Actor actor) {
      LiveMatchPage page = this.owner;
      ButtonGridTable grid = page.ruleSelector;
      if (actor != grid)
         return;

      String key = (String) grid.selectedKey;
      String current = this.owner.selectedRule;
      // Reselecting the current rule does nothing, so no extra request is sent.
      if (Objects.equals(key, current))
         return;

      // The old timer is cancelled first so only one refresh stays pending; ResultListHandler
      // schedules the next one after the response.
      Timer.Task oldTask = page.refreshTask;
      if (oldTask != null) {
         JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
         oldTask.cancel();
         page.refreshTask = null;
      }

      page.selectedRule = (String) page.ruleSelector.selectedKey;
      page.requestLiveMatches(true);
   }
}
