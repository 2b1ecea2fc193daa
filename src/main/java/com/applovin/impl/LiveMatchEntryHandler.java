package com.applovin.impl;

import com.badlogic.gdx.utils.JsonValue;

import java.util.List;
import java.util.Map;

import app.ui4.BallSelectPanel;
import app.ui4.LiveMatchPanel;
import app.ui4.PlayerPanel;
import app.ui4.ResultListHandler;

/**
 * Takes one live match of a ListLiveMatch answer: the panel of its place is kept when the place
 * still shows the same match (so it slides from where it was), otherwise a new panel is made for
 * the match's rule. The panel gets the match's stats and goes to the new list, and the page
 * remembers the place's match for the next request.
 */
public final class LiveMatchEntryHandler implements JsonValue.IterateHandler {
    public final ResultListHandler handler;
    public final Map selections;
    public final Map oldPanels;
    public final List newPanels;

    public LiveMatchEntryHandler(ResultListHandler handler, Map selections, Map oldPanels, List newPanels) {
        this.handler = handler;
        this.selections = selections;
        this.oldPanels = oldPanels;
        this.newPanels = newPanels;
    }

    @Override
    public final void handle(JsonValue match) {
        long placeId = match.getLong("placeId");
        long matchId = match.getLong("matchId", -1L);
        int slot = (int) placeId;
        JsonValue known = (JsonValue) selections.get(slot);
        LiveMatchPanel panel = (LiveMatchPanel) oldPanels.remove(slot);
        if (panel == null || known == null || known.getLong("matchId", -1L) != matchId) {
            String rule = match.getString("rule", "");
            panel = "nineBall".equals(rule) ? new PlayerPanel(slot, rule, match) : new BallSelectPanel(slot, rule, match);
        }
        panel.updateStats(match);
        handler.owner.matchSelections.put(slot, match);
        newPanels.add(panel);
    }
}
