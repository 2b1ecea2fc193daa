package app.event;

/**
 * Called for each listener with the flags of the events that happened together.
 */
public interface BiConsumerAction {
    void accept(Object listener, EventFlags flags);
}
