/*
 * Sends a receive receipt for a message as a Kotlin suspending call, and may throw JSONException.
 */
package message.receipt;

import kotlin.coroutines.Continuation;

import org.json.JSONException;

public interface ReceiptSender {
    Object sendReceiveReceipt(String to, String messageId, String data, Continuation continuation) throws JSONException;
}
