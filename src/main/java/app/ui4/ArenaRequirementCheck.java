/*
 * Handles a state change by checking that the player can still pay the arena's entry cost in one
 * resource. If no match has started yet and the wallet holds less than the cost, it leaves the
 * arena screen, closes all panels and shows a resource alert.
 */
package app.ui4;

import java.util.Map;

import app.game.AppHelper;
import app.game2.Arena;
import app.game2.GameSession;
import app.game2.Resource;
import app.game2.StateHandler;
import app.game3.GameController;

public final class ArenaRequirementCheck implements StateHandler {
    public final ArenaController screen;
    public final Arena level;
    public final Resource resource;

    public ArenaRequirementCheck(ArenaController screen, Arena level, Resource resource) {
        this.screen = screen;
        this.level = level;
        this.resource = resource;
    }

    @Override
    public final void invoke(GameSession session, Object first, Object second, Object third, Object fourth) {
        Resource changedResource = (Resource) first;
        String message = (String) second;
        Map costs = level.cost;
        Resource resource = this.resource;
        // Unboxes the cost, so the arena's cost map must hold an entry for this resource.
        int cost = (Integer) costs.get(resource);
        // A cost of 0 never triggers. With a cost of 100, a balance of 60 exits and a balance of
        // 100 stays. After a match has started, nothing is checked.
        if (!screen.matchPanel.matchStarted && cost > 0 && ((GameController) session).wallet.getBalance(resource) < cost) {
            screen.goBack();
            AppHelper.closeAllPanels(null);
            AppHelper.showResourceAlert(resource.name());
        }
    }
}
