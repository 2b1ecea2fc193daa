/*
 * Shows a notice dialog titled with the NOTICE text. It holds one left-aligned icon label built
 * from the message and the note.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import app.game.AppHelper;
import app.ui.BaseDialog;
import app.ui.IconLabel;

public final class MessageDialog extends BaseDialog {
    public final String message;
    public final String note;

    public MessageDialog(String message, String note) {
        super(true, AppHelper.getText("NOTICE"), true, true);
        this.message = message;
        this.note = note;
    }

    @Override
    public final void populateContent(Table content) {
        // Each cell added to content gets 32 of padding on every side unless it sets its own.
        content.defaults().pad(32);
        float defaultPadding = IconLabel.defaultPadding;
        IconLabel icon = new IconLabel(this.message, this.note, "b-medium");
        icon.setFixedIconHeight(60f);
        // The label is for display only, so it takes no touch or click input.
        icon.setTouchable(Touchable.disabled);
        icon.setIconAlign(Align.left);
        icon.setAlignment(Align.left);
        icon.setIconPadding(16.0f);
        icon.pack();
        content.add(icon);
        getButtonsCell().pad(0);
    }
}
