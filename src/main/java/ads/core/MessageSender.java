package ads.core;

/**
 * Sends a message with a code and a flag.
 */
public interface MessageSender {
    void send(String message, int code, boolean flag);
}
