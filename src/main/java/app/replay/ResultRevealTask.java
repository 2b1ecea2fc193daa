/*
 * Reveals a finished match's result. It moves the turn panel into the result dialog and shows
 * either a turn gauge for a local-player match or a leader update based on the result string. The
 * remaining setup is gathered into a SetupRunnable, which runs at once when neither side has
 * rewards. Otherwise it is handed to the reward display that is shown: the scoreboard for a local
 * match with player rewards, or the turn panel's result rewards in every other case.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisButton;

import java.util.HashMap;

import app.game.AppHelper;
import app.game2.ChestReward;
import app.network.handlers.OnlineSessionClient;
import app.ui.PopupButton;
import app.ui4.ArenaMatchView;

public final class ResultRevealTask implements Runnable {
    public final AbstractMatchScreen screen;
    public final ResultDialog stage;
    public final JsonValue timing;
    public final String result;
    public final VisButton primaryButton;
    public final VisButton secondaryButton;
    public final VisButton tertiaryButton;
    public final VisButton replayButton;
    public final long matchId;
    public final VisButton shareButton;
    public final PopupButton session;
    public final long startTime;
    public final int rank;
    public final int score;
    public final JsonValue playerRewards;
    public final JsonValue opponentRewards;
    public ResultRevealTask(AbstractMatchScreen screen, ResultDialog stage, JsonValue timing, String result,
                     VisButton primaryButton, VisButton secondaryButton, VisButton tertiaryButton,
                     VisButton replayButton, long matchId, VisButton shareButton, PopupButton session,
                     long startTime, int rank, int score, JsonValue playerRewards, JsonValue opponentRewards) {
        this.screen = screen;
        this.stage = stage;
        this.timing = timing;
        this.result = result;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.replayButton = replayButton;
        this.matchId = matchId;
        this.shareButton = shareButton;
        this.session = session;
        this.startTime = startTime;
        this.rank = rank;
        this.score = score;
        this.playerRewards = playerRewards;
        this.opponentRewards = opponentRewards;
    }
    @Override
    public final void run() {
        var server = screen;
        server.turnPanel.titleLabel.setVisible(false);
        var turnPanel = server.turnPanel;
        var stage = this.stage;
        // scene2d's addActor takes the panel out of its previous parent before adding it to the
        // dialog.
        stage.addActor(turnPanel);
        var turnData = this.timing;
        // JsonValue.getLong throws when the key is missing, so the timing data must hold both
        // "time" and "expireTime".
        long time = turnData.getLong("time");
        long expireTime = turnData.getLong("expireTime");
        boolean isLocalPlayer = server.isLocalPlayerMatch();
        var result = this.result;
        if(isLocalPlayer) {
            server.overlay = server.turnPanel.showTurnGauge(time, expireTime, new ButtonAction(server, 1));
        } else {
            // Any result other than "win", including null, gives mode 1.
            int mode = (!"win".equals(result)) ? 1 : 0;
            server.turnPanel.updateLeader(mode);
        }
        var primaryButton = this.primaryButton;
        var secondaryButton = this.secondaryButton;
        var tertiaryButton = this.tertiaryButton;
        var shareButton = this.shareButton;
        var session = this.session;
        var rankValue = this.rank;
        var scoreValue = this.score;
        var replayButton = this.replayButton;
        long matchIdValue = this.matchId;
        long startTime = this.startTime;
        var runnable = new SetupRunnable(server, primaryButton, secondaryButton, tertiaryButton, replayButton, matchIdValue, result, stage, shareButton, session, startTime, rankValue, scoreValue);
        var firstChestData = this.playerRewards;
        var secondChestData = this.opponentRewards;
        // A null JsonValue and an empty one both count as no rewards.
        boolean hasPrimaryChest = (firstChestData != null) && (!firstChestData.isEmpty());
        boolean hasSecondaryChest = (secondChestData != null) && (!secondChestData.isEmpty());
        boolean hasChest = hasPrimaryChest || hasSecondaryChest;
        // With no rewards on either side, the rest of the setup runs right away instead of after a
        // reward display.
        if(!hasChest) {
            runnable.run();
            return;
        }
        boolean hasPrimaryChestValid = (firstChestData != null) && (!firstChestData.isEmpty());
        if(hasPrimaryChestValid) {
            var primaryChest = new ChestReward(null, firstChestData);
            boolean secondChestValid = (secondChestData != null) && (!secondChestData.isEmpty());
            ChestReward secondaryChest = null;
            if(secondChestValid) {
                secondaryChest = new ChestReward(null, secondChestData);
            }
            if(server.isLocalPlayerMatch()) {
                // Metadata for the scoreboard: the match id as a string, the reward description
                // and the right-hand player's name.
                HashMap metadata = new HashMap<>();
                var matchIdStr = String.valueOf(matchIdValue);
                metadata.put("matchId", matchIdStr);
                OnlineSessionClient client = server.session;
                var summary = primaryChest.describe(client, 1.0F);
                metadata.put("reward", summary);
                var opponentName = server.turnPanel.playerSlotRight.playerName;
                metadata.put("opponentName", opponentName);
                var visuals = primaryChest.materialize(client, 1.0F);
                // The popup queue (a loot box's decision window) waits until the reward's screen is
                // touched away; RewardClaimCallback resumes it.
                if (!visuals.isEmpty()) AppHelper.pauseTransitions();
                server.showScoreboard(metadata, visuals, secondaryChest, runnable);
            } else {
                ArenaMatchView panel = server.turnPanel;
                // The player's chest shows in the left slot and the opponent's, which may be null,
                // in the right slot.
                panel.showResultRewards(panel.playerSlotLeft, primaryChest, panel.playerSlotRight, secondaryChest, runnable);
            }
        } else {
            // This branch is reached only when some chest exists and the player has none, so the
            // check here always passes.
            boolean onlySecondary = (secondChestData != null) && (!secondChestData.isEmpty());
            if(onlySecondary) {
                ArenaMatchView panel = server.turnPanel;
                // The opponent's chest is passed in the first slot position, using the right-hand
                // slot, with no second slot.
                panel.showResultRewards(panel.playerSlotRight, new ChestReward(null, secondChestData), null, null, runnable);
            }
        }
    }
}
