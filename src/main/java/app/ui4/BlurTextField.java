/*
 * Text field whose blur action depends on which constructor built it: with a ChatPanel owner it
 * filters the panel by this field's text, with a PrivateChatView owner it sends that view's
 * trimmed messageInput text.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.kotcrab.vis.ui.widget.VisTextField;

public final class BlurTextField extends VisTextField {
	public final int mode;
	public final Group owner;

	public BlurTextField(PrivateChatView owner) {
		super("");
		mode = 1;
		this.owner = owner;
	}

	public BlurTextField(ChatPanel owner) {
		mode = 0;
		this.owner = owner;
	}
	
	@Override
	public void onBlur() {
		switch(mode) {
		case 0:
			super.onBlur();
			((ChatPanel) owner).filter(getText());
			break;
		default: {
			super.onBlur();
			PrivateChatView chatView = (PrivateChatView) owner;
			chatView.sendMessage(0, chatView.messageInput.getText().trim());
		}
		}
	}
}
