/*
 * Form validator that passes only when the input equals a password field on its owner dialog.
 */
package app.ui4;

import app.ui.BaseDialog;
import com.kotcrab.vis.ui.util.form.FormInputValidator;

public final class EqualsTextValidator extends FormInputValidator {
	
	public final BaseDialog owner;
	public final int mode;

	public EqualsTextValidator(BaseDialog owner, String errorMessage, int mode) {
		super(errorMessage);
		this.mode = mode;
		this.owner = owner;
	}
	
	@Override
	public final boolean validate(String text) {
		// Mode 0 needs owner to be a RegisterDialog; any other mode casts it to
		// ChangePasswordDialog2, so a mismatched owner throws ClassCastException.
		switch (mode) {
		case 0:
			return text.equals(((RegisterDialog)owner).passwordField.getText());
			
		default:
			return text.equals(((ChangePasswordDialog2)owner).newPasswordField.getText());
		}
	}

}
