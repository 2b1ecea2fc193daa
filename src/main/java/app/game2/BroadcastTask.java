package app.game2;

import app.notify3.ToastSender;
import app.progression.ThrowingConsumer;
import app.shot.ShotState;
import app.task.AbstractPoolMatch;

/**
 * A queued match broadcast: when its turn in the queue comes, the sender shows the event, and the
 * queue's end-of-turn task runs once the toast is in place.
 */
public final class BroadcastTask implements ThrowingConsumer {
    public final ToastSender sender;
    public final AbstractPoolMatch match;
    public final String type;
    public final Object payload;
    public final ShotState state;

    public BroadcastTask(ToastSender sender, AbstractPoolMatch match, String type, Object payload, ShotState state) {
        this.sender = sender;
        this.match = match;
        this.type = type;
        this.payload = payload;
        this.state = state;
    }

    @Override
    public final void accept(Object onDone) {
        sender.send(match, type, payload, state, (Runnable) onDone);
    }
}
