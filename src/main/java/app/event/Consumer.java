package app.event;

/**
 * An event handed to each registered listener.
 */
public interface Consumer {
    void invoke(Object listener);
}
