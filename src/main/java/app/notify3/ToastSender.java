/*
 * Contract for sending a match-event toast with a dispose callback.
 */
package app.notify3;

import app.task.AbstractPoolMatch;

import app.shot.ShotState;

public interface ToastSender {
    void send(AbstractPoolMatch match, String id, Object payload, ShotState shot, Runnable onDispose);
}
