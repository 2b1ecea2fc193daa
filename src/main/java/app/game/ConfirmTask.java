/*
 * Runs an optional follow-up action, then routes the player by which match id is set. A
 * returnMatchId asks for confirmation. A matchId reconnects the online session back to the arena.
 * An otherMatchId reconnects it to a result screen. Both reconnect paths show a CONNECTION_LOST
 * alert when no online session exists. Last, unless skipRefresh is set, the player's trophy reward
 * is checked.
 */
package app.game;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingRunnable;
import app.replay.ArenaReturnCallback;
import app.replay.DispatchTask;
import app.replay.ResultCallback;
import app.ui4.GameScreen;

public final class ConfirmTask implements ThrowingRunnable {

    public final GameApp client;
    public final ThrowingRunnable next;
    public final Integer returnMatchId;
    public final Integer matchId;
    public final Integer otherMatchId;
    public final boolean skipRefresh;

    public ConfirmTask(GameApp client, ThrowingRunnable next, Integer returnMatchId, Integer matchId,
            Integer otherMatchId, boolean skipRefresh) {
        this.client = client;
        this.next = next;
        this.returnMatchId = returnMatchId;
        this.matchId = matchId;
        this.otherMatchId = otherMatchId;
        this.skipRefresh = skipRefresh;
    }

    @Override
    public void call()
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // The follow-up runs before any routing. If it throws, the routing and the trophy check
        // below are skipped.
        ThrowingRunnable action = next;
        if (action != null)
            action.call();
        if (returnMatchId == null) {
            // When returnMatchId is null, matchId takes precedence over otherMatchId if both are
            // set.
            if (matchId != null) {
                GameScreen current = AppHelper.currentScreen;
                // The current controller is cast to OnlineSessionClient. A null result shows the
                // alert instead of reconnecting.
                OnlineSessionClient session = (OnlineSessionClient) GameController.current();
                if (session == null)
                    AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"));
                else {
                    session.ensureConnected(
                            new ArenaReturnCallback(current, false, "fade", session));
                }
            } else if (otherMatchId != null) {
                GameScreen current = AppHelper.currentScreen;
                // Same lookup as the matchId branch, but the session reconnects with a
                // ResultCallback of kind 1 instead of returning to the arena.
                OnlineSessionClient session = (OnlineSessionClient) GameController.current();
                if (session == null)
                    AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"));
                else
                    session.ensureConnected(
                            new ResultCallback(current, "fade", session, 1));
            }
        } else {
            // The confirmation passes matchId, not returnMatchId, to the DispatchTask.
            Integer rematchSessionId = matchId;
            AppHelper.showConfirm(AppHelper.getText("CONFIRM_RETURN_MATCH"), "YES", "NO",
                    new DispatchTask(rematchSessionId, 20));
        }
        // Unless skipped, player must be non-null here; a reached trophy reward is then offered.
        if (!skipRefresh) {
            client.player.profile.checkTrophyReward();
        }
    }

}
