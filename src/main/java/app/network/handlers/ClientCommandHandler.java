/*
 * Handles server-pushed client commands. Each instance serves one message type, picked by kind:
 * reading or writing preferences, showing alerts, opening links, and delivering private or channel
 * chat messages. getSupportedTypes and handleMessage must agree on the kind-to-type mapping.
 * GetPref is the only command that returns a JSON reply; all the others return null.
 */
package app.network.handlers;

import app.model.TurnUpdate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonValue;

import app.api2.MessageHandler;
import app.game.AppHelper;
import app.message2.ContentCallback;
import app.ui4.ChatPanel;
import app.ui4.ClaimResultHandler;

import java.util.LinkedList;
import java.util.Set;

public final class ClientCommandHandler implements MessageHandler {
    public static final int INDEX_ALERT = 0;
    public static final int INDEX_CONFIRM_OPEN_URL = 1;
    public static final int INDEX_CREATE_PM = 2;
    public static final int INDEX_GET_PREF = 3;
    public static final int INDEX_MARK_READ = 4;
    public static final int INDEX_CHAT_MESSAGE = 5;
    public static final int INDEX_OPEN_URL = 6;

    /**
     * Picks both the message type this instance registers for and the branch handleMessage runs.
     */
    public final int kind;

    public ClientCommandHandler(final int kind) {
        this.kind = kind;
    }

    @Override
    public final String[] getSupportedTypes() {
        switch (kind) {
            case INDEX_CHAT_MESSAGE: return new String[]{"SendChatMessage"};
            case INDEX_CREATE_PM: return new String[]{"CreatePM"};
            case INDEX_MARK_READ: return new String[]{"MarkPMChannelRead"};
            case INDEX_GET_PREF:
                return new String[]{"GetPref"};
            case INDEX_OPEN_URL:
                return new String[]{"OpenUrl"};
            case INDEX_ALERT:
                return new String[]{"Alert"};
            case INDEX_CONFIRM_OPEN_URL:
                return new String[]{"ConfirmOpenUrl"};
            // Any kind with no case of its own, for example 7, registers for SetPref.
            default:
                return new String[]{"SetPref"};
        }
    }

    @Override
    public final JsonValue handleMessage(final JsonValue data, final String type) {
        switch (kind) {
            case INDEX_OPEN_URL:
                final String deepLink = data.getString("url");
                AppHelper.handleDeepLink(deepLink);
                break;
            // SetPref: stores a string under the named preferences category. flush persists it
            // right away, so it survives a restart.
            default:
                String category = data.getString("category");
                String name = data.getString("name");
                String value = data.getString("value");
                final Preferences labelsPrefs = Gdx.app.getPreferences(category);
                labelsPrefs.putString(name, value);
                labelsPrefs.flush();
                break;
            // GetPref answers {"value": ...}. The value is null when the key is missing, so the
            // sender can tell "absent" from an empty string.
            case INDEX_GET_PREF:
                category = data.getString("category");
                name = data.getString("name");
                final Preferences labelPrefs = Gdx.app.getPreferences(category);
                value =  labelPrefs.contains(name)
                        ? labelPrefs.getString(name) : null;
                return new JsonValue().add("value", value);
            // CreatePM: if the channel is already open, the message goes straight into it.
            // Otherwise the channel is fetched first, and ClaimResultHandler keeps the sender,
            // type, content and time to deliver later. Nothing happens when no chat panel exists.
            case INDEX_CREATE_PM: {
                final var senderId = data.getLong("sender");
                final var channelId = data.getLong("channel");
                // A missing "type" field defaults to content type 0.
                final var contentType = data.getInt("type", 0);
                final var content = data.getString("content");

                final var _chatPanel = ChatPanel.current;
                if (_chatPanel != null) {
                    final var _channelView = _chatPanel.findChannel(channelId);
                    final var time = AppHelper.getServerTime();
                    if (_channelView != null) {
                        _channelView.entry.receiveMessage(contentType, content, senderId, time);
                    } else {
                        final var request = new JsonValue();
                        request.add("channel", channelId);
                        _chatPanel.connection.enqueueRequest("RetrievePMChannel", request, new ClaimResultHandler(_chatPanel, senderId, contentType, content, time), true);
                    }
                    // The channel is looked up again after delivery. If it is now open, the
                    // sender's read time becomes the current server time, so the new message does
                    // not count as unread for its own sender.
                    final var pmChannel = _chatPanel.findChannel(channelId);
                    if (pmChannel != null)
                        pmChannel.entry.channel.findByNumber(senderId).readTime = AppHelper.getServerTime();
                }
                break;
            }
            case INDEX_MARK_READ: {
                final var owner = data.getLong("sender");
                final var channelId = data.getLong("channel");

                final var chatPanel = ChatPanel.current;
                // Read marks are ignored when no chat panel is open or the channel is not loaded.
                final var pmChannel = chatPanel == null ? null : chatPanel.findChannel(channelId);
                if (pmChannel != null) {
                    long time = AppHelper.getServerTime();
                    pmChannel.entry.channel.findByNumber(owner).readTime = time;
                }
                break;
            }
            case INDEX_CONFIRM_OPEN_URL:
                final var toListen = data.getString("url");
                // Only the YES button runs the action. Kind 0 of OpenUrlAction handles the url as
                // a deep link.
                AppHelper.showConfirm(data.getString("message"), "YES", "NO", new OpenUrlAction(toListen, 0));
                break;
            case INDEX_ALERT:
                value = data.getString("content");
                // The alert type is read as a byte and passed through as given.
                AppHelper.createAlert(data.getByte("type"), value);
                break;
            case INDEX_CHAT_MESSAGE:
                TurnUpdate update = new TurnUpdate(data);
                LinkedList<ContentCallback> listeners;
                // The listener set is copied while holding the shared map's lock. The callbacks
                // then run outside the lock, on the copy, so a listener can subscribe or
                // unsubscribe during notification.
                synchronized (AppHelper.listenersById) {
                    Set<ContentCallback> set = (Set<ContentCallback>) AppHelper.listenersById.get(update.channel);
                    if (set == null)
                        return null;
                    listeners = new LinkedList<>(set);
                }

                for (var receiver : listeners)
                    receiver.onResult(update);
                break;
        }
        return null;
    }
}
