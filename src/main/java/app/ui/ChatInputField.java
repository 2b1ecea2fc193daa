/*
 * Chat text field that sends its text as a type-1 MessageContent through the panel's chatService
 * when it loses focus, then clears itself and hides the popup.
 */
package app.ui;

import app.game.AppHelper;
import app.message2.MessageContent;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

public final class ChatInputField extends VisValidatableTextField {
    public final ChatPanelBuilder panel;
    public final Popup popup;

    public ChatInputField(ChatPanelBuilder panel, Popup popup) {
        this.panel = panel;
        this.popup = popup;
    }

    @Override
    public final void onBlur() {
        super.onBlur();
        // Empty text sends nothing and leaves the popup open.
        if (!this.getText().isEmpty()) {
            AppHelper.invokeSafely(this.panel.chatService, new MessageContent(1, this.getText()), true);
            this.clearText();
            this.popup.hide();
        }

    }
}
