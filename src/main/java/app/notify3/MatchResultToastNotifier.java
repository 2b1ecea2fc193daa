/*
 * Builds game-over toasts from a GameOverArg payload: it adds the winner and loser names to the
 * substitution parameters and prefers a text keyed by the game-over reason.
 */
package app.notify3;

import app.task.AbstractPoolMatch;

import app.replay.GameOverArg;

import app.shot.ShotState;

import app.game.AppHelper;

import app.dispatch.TextFormat;

import billiards.game.Player;

import app.math.Angles;

import java.util.HashMap;

public final class MatchResultToastNotifier extends ToastNotifier {
    public MatchResultToastNotifier() {
    }

    @Override // app.notify3.ToastNotifier
    public final void putParams(HashMap params, AbstractPoolMatch match, String id, Object payload, ShotState shot) {
        GameOverArg result = (GameOverArg) payload;
        super.putParams(params, match, id, result, shot);
        params.put("winner", Angles.displayName(match.getPlayer(result.winner)));
        Player loser = match.getPlayer(result.loser);
        // A missing loser falls back to shot.ball as it is, without passing it through
        // displayName.
        params.put("loser", loser == null ? shot.ball : Angles.displayName(loser));
    }

    @Override // app.notify3.ToastNotifier
    public final String buildMessage(AbstractPoolMatch match, final String id, Object payload, final ShotState shot) {
        final GameOverArg overArg = (GameOverArg) payload;
        String reason = overArg.reason;
        final String message = AppHelper.getText(broadcastKey(match, id, overArg, shot) + "." + reason);
        // Null or empty reason text falls back to the base message, which is already formatted and
        // is then formatted again with the same parameters.
        String template = (message == null || message.isEmpty()) ? super.buildMessage(match, id, overArg, shot) : message;
        HashMap params = new HashMap<>();
        putParams(params, match, id, overArg, shot);
        return TextFormat.format(template, params);
    }
}
