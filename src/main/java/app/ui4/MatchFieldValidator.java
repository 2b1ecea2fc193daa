package app.ui4;

import com.kotcrab.vis.ui.util.form.FormInputValidator;

/**
 * Checks the password fields of a ChangePasswordDialog. In mode 0 the value is valid only when it
 * differs from the old password. In any other mode it must equal the new password field's text.
 */
public final class MatchFieldValidator extends FormInputValidator {
	public final int mode;
	public final ChangePasswordDialog form;
	public MatchFieldValidator(ChangePasswordDialog form, String message, int mode) {
		super(message);
		this.mode = mode;
		this.form = form;
	}
	@Override
	public final boolean validate(String newPassword) {
		int mode = this.mode;
		ChangePasswordDialog form = this.form;
		switch (mode) {
			case 0:
			return !newPassword.equals(form.oldPasswordField.getText());
			default:
			return newPassword.equals(form.newPasswordField.getText());
		}
	}
}
