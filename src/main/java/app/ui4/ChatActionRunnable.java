/*
 * Runs one private-chat action chosen by kind. Kind 0 starts a MultiAction for the channel's first
 * member, 1 sends a mute toggle, 2 sends the typed text, and any other kind requests deletion of
 * the channel.
 */
package app.ui4;

import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.progression.MultiAction;
import app.progression.ThrowingRunnable;
import app.replay.CallbackHandler;

public final class ChatActionRunnable implements ThrowingRunnable {

    public final PrivateChatView owner;
    public final int kind;

    public ChatActionRunnable(PrivateChatView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void call() {
        switch (this.kind) {
            case 0:
                Long targetId;
                TargetSet channel = owner.conversation == null ? null : owner.conversation.channel;
                // A missing conversation, channel or first entry yields null, and a null or 0 id
                // skips the action.
                targetId = channel != null && channel.first != null ? channel.first.key : null;
                if (targetId != null && targetId != 0) {
                    AppHelper.callSafely(new MultiAction(targetId, 2), true);
                }
                break;
            case 1:
                if (owner.conversation != null) {
                    JsonValue params = new JsonValue();
                    params.add("channel", owner.conversation.channel.key);
                    // The muted flag sent is the negation of conversation.hasUnread;
                    // MuteToggleListener handles the reply.
                    params.add("muted", !owner.conversation.hasUnread);
                    owner.network.enqueueRequest("MarkPMChannelMuted", params, new MuteToggleListener(owner), true);
                }
                break;
            case 2:
                // Input is trimmed before it is sent with mode 0.
                owner.sendMessage(0, owner.messageInput.getText().trim());
                break;
            default:
                PrivateChatView privateChatView = this.owner;
                // The DeletePM reply goes to a CallbackHandler of kind 11 on the view.
                CallbackHandler callbackHandler = new CallbackHandler(privateChatView, 11);
                JsonValue params2 = new JsonValue();
                params2.add("channel", privateChatView.conversation.channel.key);
                privateChatView.network.enqueueRequest("DeletePM", params2, callbackHandler, true);
                break;
        }
    }
}
