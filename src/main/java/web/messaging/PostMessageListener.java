package web.messaging;

import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONException;

/**
 * Callback for a message posted from a WebView, given the message data, source URI, a flag and a
 * reply proxy.
 */
public interface PostMessageListener {
    void onPostMessage(WebView webView, WebMessageData webMessageData, Uri uri, boolean flag, ReplyProxy replyProxy) throws JSONException;
}
