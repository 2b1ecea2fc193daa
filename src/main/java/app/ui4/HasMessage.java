/*
 * Exposes the chat message behind a widget, as MessageBubble does.
 */
package app.ui4;

public interface HasMessage {
    public ChatMessage getMessage();
}
