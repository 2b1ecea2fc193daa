/*
 * Handles the live match list response for a LiveMatchPage. Existing panels are indexed and their
 * positions remembered, and a per-entry handler turns each result entry into a panel, possibly
 * reusing an old one. The list is then rebuilt in response order. Success and error both cancel
 * any pending refresh and schedule another in 5 seconds, so polling continues after a failure.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import app.ads.dispatch.DispatchTask;
import app.api2.ResponseHandler;
import app.game.AppHelper;

public final class ResultListHandler extends ResponseHandler {
   public final LiveMatchPage owner;
   public final boolean keepScroll;

   public ResultListHandler(LiveMatchPage owner, boolean keepScroll) {
      this.owner = owner;
      this.keepScroll = keepScroll;
   }

   @Override
   public final void handleResponse(JsonValue response) {
      // Old panels are keyed by playerCount; if two share a count, only the last one stays in the
      // map.
      HashMap<Integer, LiveMatchPanel> oldMap = new HashMap<Integer, LiveMatchPanel>();
      LiveMatchPage p = this.owner;
      for (Actor v : p.matchList.getChildren()) {
         if (v instanceof LiveMatchPanel) {
            LiveMatchPanel panel = (LiveMatchPanel) v;
            int playerCount = panel.playerCount;
            oldMap.put(playerCount, panel);
            // The current position is saved as the slide start for a panel that gets reused.
            panel.slideFromX = panel.getX();
            panel.slideFromY = panel.getY();
         }
      }

      // A copy, so the per-entry handler reads the selections as they were before this response.
      HashMap<Integer, Boolean> selCopy = new HashMap<Integer, Boolean>(this.owner.matchSelections);
      LinkedList<LiveMatchPanel> newList = new LinkedList<LiveMatchPanel>();
      response.iterate("result", new com.applovin.impl.LiveMatchEntryHandler(this, selCopy, oldMap, newList));

      this.owner.matchList.clearChildren();
      for (LiveMatchPanel panel : newList) {
         this.owner.matchList.addActor(panel);
      }

      this.owner.matchList.layout();
      // Without keepScroll, the old panels get a 0.3s slide timer. With it, the saved scroll
      // offset is restored once after layout and then cleared.
      if (!this.keepScroll) {
         for (LiveMatchPanel panel : oldMap.values()) {
            panel.slideTimer = 0.3f;
         }
      }
      else if (this.owner.savedScrollY != null) {
         this.owner.matchScroll.layout();
         this.owner.matchScroll.setScrollY(this.owner.savedScrollY.floatValue());
         this.owner.matchScroll.updateVisualScroll();
         this.owner.savedScrollY = null;
      }

      // Panels not reused by the new result are released
      Collection<LiveMatchPanel> oldPanels = oldMap.values();
      for (LiveMatchPanel oldPanel : oldPanels) {
         // A panel with a parent was added back to the list and is kept.
         if (oldPanel.getParent() != null)
            continue;
         oldPanel.dispose();
      }

      LiveMatchPage p2 = this.owner;
      if (p2.refreshTask != null) {
         JsonValue.PrettyPrintSettings settingsA = AppHelper.prettyPrintSettings;
         Timer.Task task = p2.refreshTask;
         task.cancel();
         this.owner.refreshTask = null;
      }

      // Task 17 on the page is dispatched after 5 seconds, and the handle is stored so a later
      // response or rule change can cancel it.
      this.owner.refreshTask = AppHelper.scheduleDelayed(new DispatchTask(this.owner, 17), 5.0f);
   }

   @Override
   public final void handleError(JsonValue response, String markup) {
      super.handleError(response, markup);
      LiveMatchPage p = this.owner;
      if (p.refreshTask != null) {
         JsonValue.PrettyPrintSettings settingsA = AppHelper.prettyPrintSettings;
         Timer.Task task = p.refreshTask;
         task.cancel();
         this.owner.refreshTask = null;
      }

      // Errors schedule the same 5-second refresh, so one failed request does not stop polling.
      this.owner.refreshTask = AppHelper.scheduleDelayed(new DispatchTask(this.owner, 17), 5.0f);
   }
}
