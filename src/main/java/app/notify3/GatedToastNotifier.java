/*
 * Toast notifier that forwards to the normal send only when the match's current player is the
 * local player.
 */
package app.notify3;

import app.task.AbstractPoolMatch;

import app.shot.ShotState;

import app.math.Angles;

import billiards.game.Player;

public final class GatedToastNotifier extends ToastNotifier {
    public GatedToastNotifier() {
    }

    @Override // app.notify3.ToastSender
    public final void send(AbstractPoolMatch match, String id, Object payload, ShotState shot, Runnable onDispose) {
        int currentIndex = match.currentPlayerIndex;
        Player playerAtIndex = match.getPlayer(currentIndex);
        if (!Angles.isLocalPlayer(playerAtIndex)) {
            // Dropped toasts never run onDispose, since onDispose only reaches the base send.
            return;
        }
        super.send(match, id, payload, shot, onDispose);
    }
}
