/*
 * Form validator whose kind picks the check. Kinds 0 and 2 use AppHelper.isValidEmail, and kinds
 * 1, 3 and any other value use AppHelper.isValidPassword.
 */
package app.progression;

import com.kotcrab.vis.ui.util.form.FormInputValidator;

import app.game.AppHelper;

public final class TextValidator extends FormInputValidator{
	public final int kind;

	public TextValidator (String errorMsg, int kind) {
		super(errorMsg);
		this.kind = kind;
	}

	//@off
	@Override
	public final boolean validate (String value) {
		switch (kind) {
			case 0:
			case 2:
				return AppHelper.isValidEmail(value);
			case 1:
			case 3:
			default:
				return AppHelper.isValidPassword(value);
		}
	}//@on
}
