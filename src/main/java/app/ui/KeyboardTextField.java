/*
 * Validatable text field that always reports it has its own keyboard, by returning true from
 * hasOwnKeyboard.
 */
package app.ui;

import com.kotcrab.vis.ui.widget.VisValidatableTextField;

public final class KeyboardTextField extends VisValidatableTextField {
    public KeyboardTextField(String text, String styleName) {
        super(text, styleName);
    }

    @Override
    public final boolean hasOwnKeyboard() {
        return true;
    }
}
