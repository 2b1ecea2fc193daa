/*
 * Runs one pin-pad action on the dialog's codeField. Mode 0 replaces the text with the system
 * clipboard, mode 1 clears it, and any other mode types a backspace.
 */
package app.ui;

import app.progression.ThrowingRunnable;
import com.badlogic.gdx.Gdx;

public final class ClipboardAction implements ThrowingRunnable {
    public final int mode;
    public final PinPadDialog field;

    public ClipboardAction(PinPadDialog dialog, int mode) {
        this.mode = mode;
        this.field = dialog;
    }

    @Override
    public final void call() {
        switch(this.mode) {
        case 0:
            PinPadDialog dialog = this.field;
            String pastedContent = Gdx.app.getClipboard().getContents();
            dialog.codeField.setText(pastedContent);
            return;
        case 1:
            this.field.codeField.setText("");
            return;
        default:
            // Backspace passed as a typed key deletes one character, just as the key would.
            this.field.codeField.handleKeyTyped('\b');
        }
    }
}
