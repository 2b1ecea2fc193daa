/*
 * Shows a registration form with email, login name, password, confirmation, country and captcha
 * inputs. The constructor fills the country list, preselects a country or asks the server for one,
 * and attaches the validation rules. call() runs as the EXECUTE action, validates the form and
 * sends a "Register" command. Errors raised while sending refresh the captcha.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.util.form.FormValidator;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

import java.util.Locale;

import app.api2.ResponseHandler;
import app.game.AppHelper;
import app.game.IconSelector;
import app.game.UiFactory;
import app.game3.GameController;
import app.progression.TextValidator;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import app.ui.BaseDialog;
import app.ui.CaptchaPanel;
import app.ui.KeyLabel;

/**
 * Implements ThrowingRunnable so the dialog itself serves as the EXECUTE button's action.
 */
public class RegisterDialog extends BaseDialog implements ThrowingRunnable {
	public final VisValidatableTextField emailField = new VisValidatableTextField("");
	public final VisValidatableTextField loginNameField = new VisValidatableTextField("");
	public final VisValidatableTextField passwordField = new VisValidatableTextField("");
	public final VisValidatableTextField confirmPasswordField = new VisValidatableTextField("");
	/**
	 * The captcha panel is given this same validator.
	 */
	public final FormValidator validator = new FormValidator(null);
	public final CaptchaPanel captchaField = new CaptchaPanel(validator);
	public final IconSelector countrySelect = new IconSelector(5);
	public final ThrowingConsumer callback;

	public RegisterDialog(ThrowingConsumer callback) {
		super(AppHelper.getText("REGISTER"), false);
		this.callback = callback;

		emailField.setMessageText(AppHelper.getText("EMAIL"));
		emailField.setIcon(AppHelper.getDrawable2("ic_email"));

		loginNameField.setMessageText(AppHelper.getText("LOGIN_NAME"));
		loginNameField.setIcon(AppHelper.getDrawable2("ic_user"));

		passwordField.setMessageText(AppHelper.getText("PASSWORD"));
		passwordField.setPasswordCharacter('*');
		passwordField.setPasswordMode(true);
		passwordField.setIcon(AppHelper.getDrawable2("ic_key"));

		// Regions with no country caption are reported through onException and skipped, so the
		// list holds only named entries before sorting.
		Array<KeyLabel> items = new Array<>();
		for (String region : (java.util.List<String>) AppHelper.getRegionNames()) {
			String caption = AppHelper.getCountryName(region);
			if (caption == null || caption.isEmpty()) {
				AppHelper.game.onException(new Exception("Caption for country " + region + " not found"));
				continue;
			}
			items.add(new KeyLabel(caption, region));
		}
		items.sort(new SortComparator(3));
		countrySelect.setItems(items);
		GameController session = GameController.getInstance();
		// The value from getNickname is used as the region code to preselect; when it is null or
		// empty, a "GetCountryCode" command is sent and handler 0 receives the reply.
		String region = session == null ? null : session.getNickname();
		if (region != null && !region.isEmpty()) countrySelect.setSelected(new KeyLabel(AppHelper.getCountryName(region), region));
		else AppHelper.getApi().sendCommand("GetCountryCode", null, new RegisterDialogHandler(this, 0), true);

		confirmPasswordField.setMessageText(AppHelper.getText("CONFIRM_PASSWORD"));
		confirmPasswordField.setPasswordCharacter('*');
		confirmPasswordField.setPasswordMode(true);
		confirmPasswordField.setIcon(AppHelper.getDrawable2("ic_key"));

		// Email validation
		validator.notEmpty(emailField, AppHelper.getText("REQUIRED"));
		validator.custom(emailField, new TextValidator(AppHelper.getText("EMAIL_FORMAT"), 2));

		// Login name validation
		validator.notEmpty(loginNameField, AppHelper.getText("REQUIRED"));
		// Login names must be 3 to 30 characters. Passwords must be 6 to 30 characters and pass
		// the strength check, and the confirmation is compared against this dialog by
		// EqualsTextValidator.
		validator.length(loginNameField, 3, 30, AppHelper.getLengthViolationText("3"));

		validator.notEmpty(passwordField, AppHelper.getText("REQUIRED"));
		validator.length(passwordField, 6, 30, AppHelper.getLengthViolationText("6"));
		validator.custom(passwordField, new TextValidator(AppHelper.getText("WEAK_PASSWORD"), 3));
		validator.custom(confirmPasswordField, new EqualsTextValidator(this, AppHelper.getText("CONFIRM_PASSWORD_MISMATCH"), 0));
	}

	/**
	 * call() routes its request through this method.
	 */
	public void sendRegister(JsonValue params, ResponseHandler listener) {
		AppHelper.getApi().sendCommand("Register", params, listener, true);
	}

	@Override
	public final void call() {
		CaptchaPanel captcha = captchaField;
		cancel();
		// Validation runs before any request is built, and an invalid form returns without
		// sending.
		validator.validate();
		if (validator.isFormInvalid()) return;

		try {
			// Email and login name are lower-cased with Locale.ENGLISH so the result does not
			// depend on the device locale, while the password is sent as typed. captchaKey comes
			// from the panel's last refresh.
			JsonValue params = new JsonValue();
			sendRegister(params.add("email", emailField.getText().toLowerCase(Locale.ENGLISH))
					.add("loginName", loginNameField.getText().toLowerCase(Locale.ENGLISH))
					.add("password", passwordField.getText())
					.add("locale", AppHelper.game.loadedLocale)
					.add("nationality", ((KeyLabel) countrySelect.getSelected()).key)
					.add("captcha", captcha.captchaField.getText())
					.add("captchaKey", captcha.lastRefresh), new RegisterDialogHandler(this, 1));
		} catch (final Exception ex) {
			// Any exception while building or sending is reported, and the captcha is refreshed so
			// the next attempt uses a new one.
			AppHelper.handleError(true, ex);
			captcha.refreshCaptcha();
		}
	}

	@Override
	public final void populateContent(Table body) {
		// The email note sits in the second column under the email row, after an empty first cell.
		// EXECUTE (result 1) runs this dialog, and CANCEL (result 0) has no action.
		UiFactory.addLabeledRow(body, "LOGIN_NAME", loginNameField).row();
		UiFactory.addLabeledRow(body, "PASSWORD", passwordField).row();
		UiFactory.addLabeledRow(body, "CONFIRM_PASSWORD", confirmPasswordField).row();
		body.add(new VisLabel(AppHelper.getText("COUNTRY"), "input")).left();
		body.add(countrySelect).growX().row();
		UiFactory.addLabeledRow(body, "EMAIL", emailField).row();
		Label note = new VisLabel(AppHelper.getText("EMAIL_MESSAGE"), "small", Color.YELLOW);
		note.setWrap(true);
		body.add();
		body.add(note).fillX().row();
		UiFactory.addLabeledRow(body, "CAPTCHA", captchaField).row();
		addResultButton("EXECUTE", 1, this);
		addResultButton("CANCEL", 0, null);
	}
}
