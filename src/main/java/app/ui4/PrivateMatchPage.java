/*
 * Shows a private-room arena match and reports back to the PrivateMatchPanel that owns it. When
 * the match starts it retitles the view, attaches a click action to the opponent's portrait and
 * drops the room timer. If the opponent sits in another queue row, it swaps that row's data with
 * the local slot behind two temporary ghost cards animated on the stage, and only then continues;
 * otherwise it continues at once. Closing hides the panel with an alert, a rejection returns the
 * player to the panel, and startArenaMatch stops this screen and posts a fade transition to the
 * main thread.
 */
package app.ui4;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.JsonValue;

import app.api2.ArenaScreen;
import app.progression.Callback;
import app.game.AppHelper;
import app.progression.PlayerRuleAction;
import app.replay.PendingTask;

public final class PrivateMatchPage extends ArenaMatchView {
    public final PrivateMatchPanel parentPanel;

    public PrivateMatchPage(PrivateMatchPanel parentPanel, ArenaScreen boardScreen, String rule) {
        super(boardScreen, rule);
        this.parentPanel = parentPanel;
    }

    /**
     * Hides the panel and shows an error alert.
     */
    @Override
    public final void closeScreen() {
        // The base close runs before the panel is hidden and the error alert is shown.
        super.closeScreen();

        // clean up
        parentPanel.hide();
        AppHelper.createAlert(0, AppHelper.getText("ERROR.RoomCreatorPlayed"));
    }

    /**
     * Someone accepted, prepare for game start.
     *
     * @param content message with the opponent's {@code id}
     */
    @Override
    public final void onMatchStarted(JsonValue content) {
        titleKey = "PRIVATE_MATCH.TITLE.START";
        titleLabel.setText(AppHelper.getText("PRIVATE_MATCH.TITLE.START"));

        // set click action
        long opponentId = content.get("opponent").getLong("id");
        // The right-hand portrait gets a PlayerRuleAction built from the opponent's id and the
        // panel's rule name.
        AppHelper.addClickAction(playerSlotRight.portrait, new PlayerRuleAction(opponentId, parentPanel.ruleName), false);

        // hide timer
        Actor timer = parentPanel.timerOverlay;
        // The timer overlay may be absent, so it is only removed when present.
        if (timer != null) timer.remove();

        // This Callback wraps this page and the content, and it is the single continuation. The
        // early exits run it directly; the animated path runs it through the local ghost's
        // Callback.
        var callback = new Callback(10, this, content);

        // no space highlight required, just start game
        RankCard local = parentPanel.queuePanel.playerSlotLeft;
        Long localId = (Long) local.getUserObject();
        // A Long is compared with a long here, so the check is on the numeric id. A null id means
        // the local slot is empty, and an equal id means the opponent already holds it; either way
        // no swap is needed.
        if (localId == null || localId == opponentId) {
            callback.run();
            return;
        }

        // find remote player
        RankCard remote = parentPanel.findPlayerRow(opponentId);

        // animate switchover
        if (remote == null) callback.run();
        else {
            // current position
            Vector2 u = remote.localToStageCoordinates(new Vector2(0, 0));
            Vector2 v = local.localToStageCoordinates(new Vector2(0, 0));

            // ghost of remote
            var remoteGhost = new RankCard(parentPanel.ruleName, 16);
            remoteGhost.setPosition(u.x, u.y);
            // The ghosts copy each card's bound data before the real cards are rebound below, so
            // they keep the old contents.
            remoteGhost.bind(remote.userId, remote.playerName, remote.avatarKey, (byte) remote.portrait.frame, remote.rankIcon, remote.player, remote.elo, remote.position);

            // ghost of local
            var localGhost = new RankCard(parentPanel.ruleName, 16);
            localGhost.setPosition(v.x, v.y);
            localGhost.bind(local.userId, local.playerName, local.avatarKey, (byte) local.portrait.frame, local.rankIcon, local.player, local.elo, local.position);

            // switch information
            remote.setUserObject(local.getUserObject());
            local.setUserObject(opponentId);
            remote.bind(localGhost.userId, localGhost.playerName, localGhost.avatarKey, (byte) localGhost.portrait.frame, localGhost.rankIcon, localGhost.player, localGhost.elo, localGhost.position);
            // Both real cards go fully transparent while the ghosts travel between them.
            remote.setColor(1, 1, 1, 0);
            local.bind(remoteGhost.userId, remoteGhost.playerName, remoteGhost.avatarKey, (byte) remoteGhost.portrait.frame, remoteGhost.rankIcon, remoteGhost.player, remoteGhost.elo, remoteGhost.position);
            local.setColor(1, 1, 1, 0);
            AppHelper.addClickAction(local.portrait, new PlayerRuleAction((Long) local.getUserObject(), parentPanel.ruleName), false);

            // ghost of remote arrives at the local slot
            remoteGhost.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.scaleTo(1f, 1f, 0.3f),
                            Actions.moveTo(v.x, v.y, 0.3f)
                    ),
                    Actions.run(new FocusAction(local, 2)),
                    Actions.alpha(0),
                    Actions.run(new FocusAction(remoteGhost, 1)),
                    Actions.removeActor()
            ));

            // ghost of local leaves to the remote slot
            localGhost.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.scaleTo(0.8f, 0.8f, 0.3f),
                            Actions.moveTo(u.x, u.y, 0.3f)
                    ),
                    Actions.run(new Callback(9, remote, callback)),
                    Actions.alpha(0),
                    Actions.run(new FocusAction(localGhost, 1)),
                    Actions.removeActor()
            ));

            AppHelper.game.stage.addActor(remoteGhost);
            AppHelper.game.stage.addActor(localGhost);
        }
    }

    /**
     * Goes to standard game.
     *
     * @param content server message
     */
    @Override
    public final void startArenaMatch(JsonValue content) {
        var home = AppHelper.currentScreen;
        ArenaScreen screen = this.screen;
        // This screen is stopped before the PendingTask is posted to the main thread with the
        // current screen, the panel's service, the content and the "fade" transition.
        screen.stop();
        AppHelper.postToMain(new PendingTask(home, parentPanel.service, screen, content, null, "fade", 0));
    }

    @Override
    public final void onMatchRejected(long playerId) {
        // The base handling runs first; then the panel puts the rejecting player back among the
        // participants.
        super.onMatchRejected(playerId);

        // add the player back
        parentPanel.onParticipantExited(playerId);
    }
}
