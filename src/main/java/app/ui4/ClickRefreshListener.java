/*
 * Listens for change events on an AchievementPage and refreshes its detail view only when the
 * event came from the page's achievement list; events from other actors are ignored.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class ClickRefreshListener extends ChangeListener {
   public final AchievementPage owner;

   public ClickRefreshListener(AchievementPage owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
      AchievementPage page = this.owner;
      ButtonFactory list = page.achievementList;
      if (actor == list)
         page.updateDetail();
   }
}
