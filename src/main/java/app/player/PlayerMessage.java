package app.player;

/**
 * A message for a target, delivered by type with a payload; markProcessed wakes any thread
 * waiting for delivery.
 */
public final class PlayerMessage {
    public final Target target;
    public final int type;
    public final Object payload;
    public boolean processed;
    public boolean delivered;

    public PlayerMessage(Target target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    public synchronized void markProcessed(boolean delivered) {
        this.delivered |= delivered;
        this.processed = true;
        notifyAll();
    }

    /**
     * Receives the messages.
     */
    public interface Target {
        void handleMessage(int type, Object payload) throws PlayerError;
    }
}
