/*
 * Dialog for starting or resending a password reset. Without resend it asks for an email, which
 * must be non-empty and pass the email check of TextValidator kind 0. In resend mode it shows a
 * guide text with the owner's key filled in as the email. Both modes add a captcha panel bound to
 * the same FormValidator. The NEXT button hands the validator, email field and captcha to a
 * DialogAction.
 */
package app.progression;

import static app.game.AppHelper.getDrawable2;
import static app.game.AppHelper.getText;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.util.form.FormValidator;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

import app.config.ConfigNode;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.BaseApp2;
import app.game.DialogAction;
import app.ui.BaseDialog;
import app.ui.CaptchaPanel;

public final class ResetPasswordPage extends BaseDialog {
	public final OtpRequestAction owner;
	public final boolean resend;

	public ResetPasswordPage (final OtpRequestAction owner, String title, boolean resend) {
		super(title, true);
		this.owner = owner;
		this.resend = resend;
	}

	@Override
	public final void populateContent (final Table content) {
		// Stays null in resend mode, so the DialogAction then receives a null email field.
		VisValidatableTextField emailField = null;
		Label label;
		final FormValidator validator = new FormValidator(null);
		final CaptchaPanel captchaPanel = new CaptchaPanel(validator);

		if (!resend) {
			emailField = new VisValidatableTextField("");
			emailField.setMessageText(getText("EMAIL"));
			emailField.setIcon(getDrawable2("ic_email"));

			validator.notEmpty(emailField, getText("REQUIRED"));
			validator.custom(emailField,new TextValidator(getText("EMAIL_FORMAT"), 0));

			content.add(new VisLabel(getText("RESET_PASSWORD.EMAIL"))).left().row();
			content.add(emailField).height(68).growX().row();

			label = new VisLabel(getText("RESET_PASSWORD.MAIL_NOTICE"), "small", Color.YELLOW);
			label.setWrap(true);
			content.add(label).growX().row();
		} else {
			String email = owner.key;
			// If the app is null the guide keeps this initial value. Without a locale bundle it
			// becomes null. A missing RESEND_OTP.GUIDE entry leaves the initial value to be
			// formatted.
			String guide = "";
			BaseApp2 app = AppHelper.game;
			if (app != null) {
				ConfigNode strings = app.localeBundle;
				if (strings == null) {
					guide = null;
				} else {
					ConfigNode entry = strings.findNode("RESEND_OTP.GUIDE");
					if (entry != null)
						guide = entry.getValue(entry);
					// both placeholders are filled with the account e-mail
					guide = TextFormat.replace(TextFormat.replace(guide, "<%p>", email), "<%p0>", email);
				}
			}

			label = new VisLabel(guide, "m-medium");
			label.setWrap(true);
			label.setAlignment(Align.center);
			content.add(label).fillX().row();
		}

		content.add(new VisLabel(getText("RESET_PASSWORD.CAPTCHA"))).padTop(16).left().row();
		content.add(captchaPanel).growX().row();

		// NEXT reports result 1 through the DialogAction, while CANCEL reports result 0 with no
		// action.
		addResultButton("NEXT", 1, new DialogAction(this, validator, emailField, captchaPanel));
		addResultButton("CANCEL", 0, null);
	}
}
