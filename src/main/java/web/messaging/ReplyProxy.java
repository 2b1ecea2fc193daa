package web.messaging;

/**
 * Replies to the page that posted a web message.
 */
public interface ReplyProxy {
    void postMessage(String message);
}
