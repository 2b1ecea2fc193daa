/*
 * Splits turn toasts by side: the base broadcast key gains .You when shot.ball is the local player
 * and .Opponent otherwise, for example BROADCAST.eightBall.ChangeTurn.You.
 */
package app.notify3;

import app.task.AbstractPoolMatch;

import app.shot.ShotState;

import app.error.StringUtil;

import app.math.Angles;

public final class TurnToastNotifier extends ToastNotifier {
    public TurnToastNotifier() {
    }

    @Override // app.notify3.ToastNotifier
    public final String broadcastKey(AbstractPoolMatch match, String id, Object payload, ShotState shot) {
        boolean playerIsHuman = Angles.isLocalPlayer(shot.ball);
        return StringUtil.concat3(
                super.broadcastKey(match, id, payload, shot),
                ".", playerIsHuman ? "You" : "Opponent");
    }
}
