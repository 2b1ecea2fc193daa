/*
 * Re-runs the chat panel's filter on every change to the text field, passing the field's whole
 * current text rather than only the edit.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class TextFieldListener extends ChangeListener {
    
    public final ChatPanel owner;
    public final BlurTextField textField;
    
    public TextFieldListener(ChatPanel owner, BlurTextField textField) {
        this.owner = owner;
        this.textField = textField;
    }
    
    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        String filter = textField.getText();
        owner.filter(filter);
    }
}
