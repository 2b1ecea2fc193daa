/*
 * Tailors toasts for foul events whose payload is a FoulArg: the foul reason is appended to the
 * base broadcast and icon keys, and when the match table's gravity rectangle has a positive area,
 * a localized ball-in-hand line is added below the message.
 */
package app.notify3;

import app.task.AbstractPoolMatch;

import app.replay.FoulArg;

import app.shot.ShotState;

import app.game.AppHelper;

import app.dispatch.TextFormat;

import app.error.StringUtil;

import geom.Rectangle2;

import app.math.Angles;

public class BallToastNotifier extends ToastNotifier {

    @Override // app.notify3.ToastNotifier
    public String broadcastKey(AbstractPoolMatch match, String id, Object payload, ShotState shot) {
        // The cast throws ClassCastException when the payload is not a FoulArg.
        return broadcastKeyForBall(match, id, (FoulArg) payload, shot);
    }

    @Override // app.notify3.ToastNotifier
    public String iconKey(AbstractPoolMatch match, String type, Object event, ShotState shot) {
        return iconKeyForBall(match, type, (FoulArg) event, shot);
    }

    @Override // app.notify3.ToastNotifier
    public final String buildMessage(AbstractPoolMatch match, String type, Object event, ShotState shot) {
        String message = super.buildMessage(match, type, (FoulArg) event, shot);
        Rectangle2 area = match.table.gravity;
        // A null rectangle or a zero area skips the extra line; for example, width 0 gives a
        // product of 0.
        if (area != null && area.width * area.height > 0.0d) {
            String side = Angles.isLocalPlayer(shot.targetBall) ? "You" : "Opponent";
            // With match name eightBall and a local target ball, the text comes from
            // BROADCAST.eightBall.BallInHand.You, with $turnOpponent$ replaced by the target
            // ball's display name.
            message = StringUtil.concat3(message, "\n", TextFormat.replace(
                    AppHelper.getText("BROADCAST." + match.getName() + ".BallInHand." + side),
                    "$turnOpponent$", Angles.displayName(shot.targetBall)));
        }
        return message;
    }

    public String broadcastKeyForBall(AbstractPoolMatch match, String id, FoulArg result, ShotState shot) {
        return StringUtil.concat3(
                super.broadcastKey(match, id, result, shot),
                ".", result.reason);
    }

    public String iconKeyForBall(AbstractPoolMatch match, String type, FoulArg event, ShotState shot) {
        return StringUtil.concat3(
                super.iconKey(match, type, event, shot),
                "_", event.reason);
    }
}
