/*
 * Per-row callback, used while iterating a JSON array of players, that updates the matching slot
 * of a LiveMatchPanel. The shared indexCounter is the slot index: each handle call reads it for
 * avatarFrames, countLabels and infoTables, then increments it at the end, so rows map to slots in
 * array order. Along the way it marks the current turn, swaps the WIN or LOSE badge, stores in
 * indexOut the slot whose _id equals entryId, and refreshes the win count, Elo and rank.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import app.ads.dispatch.DispatchTask;
import app.dispatch.IntBox;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;

import java.util.ArrayList;

public final class PlayerRowHandler implements JsonValue.IterateHandler {
    public final LiveMatchPanel screen;
    public final long matchId;
    public final IntBox indexCounter;
    public final JsonValue json;
    public final long entryId;
    public final IntBox indexOut;

    public PlayerRowHandler(LiveMatchPanel screen, long matchId, IntBox indexCounter,
                            JsonValue json, long entryId, IntBox indexOut) {
        this.screen = screen;
        this.matchId = matchId;
        this.indexCounter = indexCounter;
        this.json = json;
        this.entryId = entryId;
        this.indexOut = indexOut;
    }

    @Override
    public void handle(JsonValue row) {
        LiveMatchPanel screen = this.screen;
        long rowEntryId = row.getLong("_id");
        long matchId = this.matchId;
        IntBox indexCounter = this.indexCounter;

        // Highlight the player whose turn it is
        if (matchId >= 0 && rowEntryId == matchId) {
            // A negative matchId disables this; the turn times come from the enclosing json object
            // and default to 0.
            screen.highlightPlayer(
                    indexCounter.value,
                    json.getLong("turnStartTime", 0L),
                    json.getLong("turnEndTime", 0L));
        }

        // Update avatar badges
        int idx = indexCounter.value;
        long entryId = this.entryId;

        int action;
        // A negative entryId means there is no result, so any existing badge is removed rather
        // than replaced.
        if (entryId < 0) {
            action = 0;
        } else if (entryId == rowEntryId) {
            action = 1; // Win
        } else {
            action = -1; // Loss
        }

        ArrayList avatarFrames = screen.avatarFrames;
        Actor oldFrame = (Actor) avatarFrames.get(idx);

        if (action == 0) {
            if (oldFrame != null) {
                // The slot is cleared at once while the old frame shrinks to zero over 0.5 s and
                // then removes itself; clearActions first stops any animation still running on it.
                avatarFrames.set(idx, null);
                oldFrame.clearActions();
                oldFrame.addAction(
                        Actions.sequence(
                                Actions.scaleTo(0f, 0f, 0.5f),
                                Actions.run(new DispatchTask(oldFrame, 16)),
                                Actions.removeActor()));
            }
        } else {
            if (oldFrame != null) {
                // An existing badge is removed immediately; the new group is stored in the slot
                // and added to the panel before alignAvatarFrame positions it.
                oldFrame.remove();
            }
            String label = AppHelper.getText(action == 1 ? "WIN" : "LOSE");
            Group newFrame = UiFactory.createAnimatedLabelGroup(
                    label,
                    AppHelper.getFont2("b-large"),
                    action == 1 ? -1426510081 : -8684545,
                    action == 1 ? 897982719 : -1895101441,
                    -1445069057,
                    1.5f);
            newFrame.setOrigin(Align.center);
            avatarFrames.set(idx, newFrame);
            screen.addActor(newFrame);
            screen.alignAvatarFrame(idx);
        }

        // Track winner index
        if (entryId == rowEntryId) {
            // indexOut is left unchanged when no row's _id equals entryId.
            this.indexOut.value = indexCounter.value;
        }

        // Update win count
        if (row.has("win")) {
            int idx2 = indexCounter.value;
            int winAmt = row.getInt("win");
            String winText = TextFormat.formatNumber(winAmt, "#,###");
            // Actions do not advance off the stage, so the text is set directly instead of being
            // animated.
            if (screen.getStage() == null) {
                ((Label) screen.countLabels.get(idx2)).setText(winText);
            } else {
                LiveMatchPanel.animateLabelText(
                        (Label) screen.countLabels.get(idx2), winText);
            }
        }

        // Update ELO / rank
        if (row.has("elo") && row.has("rank")) {
            RankEloRow eloRow = (RankEloRow) screen.infoTables.get(indexCounter.value);
            int newRank = row.getInt("rank");
            int newElo = row.getInt("elo");

            // The new value is stored before animateSwap runs, because RankTextUpdater reads the
            // field mid-animation; unchanged values are not animated.
            if (eloRow.elo != newElo) {
                eloRow.elo = newElo;
                if (eloRow.getStage() == null) {
                    eloRow.eloLabel.setText(TextFormat.formatNumber(eloRow.elo, "#,###"));
                } else {
                    RankEloRow.animateSwap(eloRow.eloLabel,
                            new RankTextUpdater(eloRow, RankTextUpdater.ELO));
                }
            }

            if (eloRow.rank != newRank) {
                eloRow.rank = newRank;
                if (eloRow.getStage() == null) {
                    eloRow.rankLabel.setText(TextFormat.formatRank(eloRow.rank));
                } else {
                    RankEloRow.animateSwap(eloRow.rankLabel,
                            new RankTextUpdater(eloRow, RankTextUpdater.RANK));
                }
            }
        }

        // The counter goes up for every row, even rows with no updates, which keeps slots aligned
        // with array order.
        indexCounter.value++;
    }
}
