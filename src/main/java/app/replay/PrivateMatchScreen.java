/*
 * Runs the match-screen behaviour for private matches. When the local player is in the match,
 * close first sends ExitPrivateMatch and gives the caller's follow-up to a ResponseHandler;
 * otherwise it closes through the base class. releaseCachedAssets fades the parent when a turn
 * panel exists. Without one, it reconnects the session and hands it either a watcher for
 * pendingMatchId or a generic result callback. Finishing a match notifies session listeners and
 * stores the new Elo in the profile when it changed. The other overrides only place or attach
 * buttons and the reward dialog.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisButton;

import java.util.HashMap;
import java.util.Locale;

import app.api2.ArenaScreen;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.OtpRequestAction;
import app.progression.ThrowingRunnable;
import app.task.AbstractPoolMatch;
import app.ui.DialogRefresher;
import app.ui4.GameScreen;
import app.text.StringFormat;
import com.badlogic.gdx.utils.Align;

public final class PrivateMatchScreen extends AbstractMatchScreen {
    /**
     * Read by releaseCachedAssets only when turnPanel is null: a non-null id gets a
     * PrivateMatchWatcher, and null falls back to a ResultCallback with "none".
     */
    public Long pendingMatchId;

    @Override
    public final void close(ThrowingRunnable thinkAction) {
        // For a local-player match, thinkAction is not run here but passed on to ResponseHandler
        // mode 1 along with this screen.
        if (isLocalPlayerMatch()) {
            JsonValue payload = new JsonValue().add("exclude", false);
            ResponseHandler responseHandler = new ResponseHandler(1, this, thinkAction);
            connection.send("ExitPrivateMatch", payload, responseHandler, true);
            return;
        }
        super.close(thinkAction);
    }

    /**
     * Lets the ExitPrivateMatch response close through the base class directly, skipping the
     * message that the overriding close sends first.
     */
    public final void superClose(ThrowingRunnable callback) {
        super.close(callback);
    }

    @Override
    public final boolean isFinished() {
        // Reports finished whatever the match state is.
        return true;
    }

    /**
     * Does nothing for this screen type.
     */
    @Override
    public final void resetMatchUi() {
    }

    @Override
    public final void showPlayerHeader(VisButton vLabel, long challengeAmount, String statusKey, String playerName) {
        // challengeAmount becomes the matchId parameter and statusKey the opponentName. The text
        // key is built from PRIVATE_MATCH_ and playerName upper-cased with Locale.ENGLISH, so the
        // key does not change with the device locale.
        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("matchId", String.valueOf(challengeAmount));
        headerParams.put("playerName", session.getName());
        headerParams.put("opponentName", statusKey);
        AppHelper.addClickAction(vLabel, new OtpRequestAction(StringFormat.format("PRIVATE_MATCH_", playerName.toUpperCase(Locale.ENGLISH)), headerParams), false);
    }

    @Override
    public final void showActionButtons(VisButton vLabel, VisButton vLabel2, VisButton vLabel3, VisButton vLabel4, VisButton vLabel5) {
        // Both layouts share one baseline, 240 below getCenterY when inactive and 320
        // otherwise. vLabel4 must be non-null in both layouts.
        int verticalOffset = AppHelper.getCenterX();
        // With vLabel5 present, vLabel is centred and the other two sit 32 beyond its edges. For
        // example, centre X 400 and width 100 put vLabel's left edge at 350, vLabel5's right edge
        // at 318 and vLabel4's left edge at 482. vLabel2 and vLabel3 are never positioned here.
        if (vLabel5 != null) {
            vLabel.setPosition(verticalOffset, AppHelper.getCenterY() - (AppHelper.isInactive() ? 240 : 320), Align.center);
            vLabel5.setPosition(vLabel.getX() - 32.0f, AppHelper.getCenterY() - (AppHelper.isInactive() ? 240 : 320), Align.right);
            vLabel4.setPosition(vLabel.getX() + vLabel.getWidth() + 32.0f, AppHelper.getCenterY() - (AppHelper.isInactive() ? 240 : 320), Align.left);
        } else {
            // Without vLabel5, vLabel's right edge sits 16 left of centre and vLabel4's left edge
            // 16 right of it, leaving a 32 gap between them.
            vLabel.setPosition((AppHelper.getCenterX()) - 16, AppHelper.getCenterY() - (AppHelper.isInactive() ? 240 : 320), Align.right);
            vLabel4.setPosition(verticalOffset + 16, AppHelper.getCenterY() - (AppHelper.isInactive() ? 240 : 320), Align.left);
        }
    }

    @Override
    public final void layoutContent(boolean forceLayout) {
        super.layoutContent(forceLayout);
        // Skipped when stage is null. Otherwise each DialogRefresher child is rebuilt after the
        // base layout has run, with the same forceLayout flag.
        if (stage != null) {
            for (Actor actor : stage.getChildren()) {
                if (actor instanceof DialogRefresher) {
                    ((DialogRefresher) actor).rebuild(forceLayout);
                }
            }
        }
    }

    public PrivateMatchScreen(String playerId, GameScreen parent, OnlineSessionClient session, ArenaScreen connection, JsonValue payload) {
        super(playerId, parent, session, connection, payload);
    }

    @Override
    public final void releaseCachedAssets() {
        // A null turnPanel means no match view is open, so the session is reconnected before
        // anything is shown. Otherwise the parent just fades.
        if (turnPanel == null) {
            if (pendingMatchId != null) {
                Long matchId = pendingMatchId;
                // The GameController instance is cast to OnlineSessionClient. When it is null, a
                // CONNECTION_LOST alert is shown instead of reconnecting.
                OnlineSessionClient s = (OnlineSessionClient) GameController.getInstance();
                if (s == null) {
                    AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"));
                } else {
                    s.ensureConnected(new PrivateMatchWatcher(matchId, parent, s));
                }
            } else {
                OnlineSessionClient s = (OnlineSessionClient) GameController.getInstance();
                if (s == null) {
                    AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"));
                } else {
                    s.ensureConnected(new ResultCallback(parent, "none", s, 1));
                }
            }
        } else {
            parent.transitionTo("fade", null, false);
        }
    }

    @Override
    public final void showScoreboard(HashMap responseData, ChestReward primaryPlayer, ChestReward opponentChest, SetupRunnable secondaryPlayerInfo) {
        // Only primaryPlayer goes to showRewardClaim directly; opponentChest and
        // secondaryPlayerInfo reach only the RewardClaimCallback in mode 1.
        RewardClaimCallback callback = new RewardClaimCallback(this, primaryPlayer, opponentChest, secondaryPlayerInfo, 1);
        UiFactory.showRewardClaim(session, primaryPlayer, "PRIVATE_MATCH_REWARD", responseData, callback);
    }

    @Override
    public final void showPlayerScore(long currentElo, long eloGain, String playerName) {
        AbstractPoolMatch match = this.rules;
        // Listeners hear the finish even when the score is unchanged.
        session.notifyListeners("privateMatch", "finish", null, match);
        // The profile is saved only for a non-zero gain. For example, currentElo 1200 with eloGain
        // -15 stores 1185 under the rules' name.
        if (eloGain != 0) {
            session.profile.setElo(currentElo + eloGain, this.rules.getName());
            session.profile.save();
            System.out.println("UPDATE SCORE " + this.rules.getName() + "," + (currentElo + eloGain));
        }
    }

    @Override
    public final void showProfile(JsonValue opponent) {
        ArenaScreen con = connection;
        // Pending requests on the connection are cleared before the PendingTask carrying the
        // opponent is posted through postToMain with a fade transition.
        con.clearPendingRequests();
        AppHelper.postToMain(new PendingTask(parent, session, con, opponent, null, "fade", 0));
    }

    @Override
    public final void layoutResultButtons(ResultDialog finishedDialog, VisButton confirmLabel, VisButton okLabel, VisButton surrenderLabel, VisButton proposeDrawLabel, VisButton tableButton) {
        // The confirm label, and the table button when non-null, are added only for a local-player
        // match; proposeDrawLabel is added in every case.
        if (isLocalPlayerMatch()) {
            finishedDialog.addActor(confirmLabel);
            if (tableButton != null) {
                finishedDialog.addActor(tableButton);
            }
        }
        finishedDialog.addActor(proposeDrawLabel);
    }
}
