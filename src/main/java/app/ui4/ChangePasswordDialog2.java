/*
 * Builds a password-change dialog. The constructor creates the fields, attaches the validation
 * rules and reads the stored remember-me flag. populateContent later lays these out under an
 * avatar and wires the UPDATE button. The username field shows the given name and is disabled, so
 * only the two password fields carry rules. Avatar loading is registered with the dialog's
 * DisposableRegistry, which stageChanged disposes when the dialog leaves the stage and reopens
 * when it is added again.
 */
package app.ui4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.util.form.FormValidator;
import com.kotcrab.vis.ui.widget.VisCheckBox;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game.LoginHandler;
import app.game.UiFactory;
import app.progression.ActionRunnable;
import app.progression.TextValidator;
import app.replay.ActionCallback2;
import app.ui.AvatarWidget;
import app.ui.BaseDialog;
import com.badlogic.gdx.utils.Align;

/**
 * Dialog for changing the password.
 * Displays the player's avatar, username (read-only), new password and confirm password fields,
 * and a remember-me box.
 */
public final class ChangePasswordDialog2 extends BaseDialog {
	public final VisValidatableTextField newPasswordField, confirmField, usernameField;
	public final FormValidator validator;
	public final DisposableRegistry disposables = new DisposableRegistry();
	public final LoginHandler onSubmit;
	public final VisCheckBox rememberMeBox;
	public final String email, avatarUrl, username, subtitle;
	public final long requestTime, expiryTime;
	public final AvatarWidget avatar;
		
	public ChangePasswordDialog2(String email, byte winCount, String imageUrl, String subtitle,
		String username, long requestTime, long expiryTime, LoginHandler onSubmit) {
		super(false, AppHelper.getText("CHANGE_PASSWORD.TITLE"), false, false);
		newPasswordField = new VisValidatableTextField("");
		confirmField = new VisValidatableTextField("");
		usernameField = new VisValidatableTextField("");
		// Built with a null button, so the validator checks the fields but has no button of its
		// own to enable or disable.
		validator = new FormValidator(null);
		this.onSubmit = onSubmit;
		this.email = email;
		avatarUrl = imageUrl;
		this.username = username;
		this.subtitle = subtitle;
		this.requestTime = requestTime;
		this.expiryTime = expiryTime;
		avatar = new AvatarWidget(winCount);
		usernameField.setText(username);
		usernameField.setIcon(AppHelper.getDrawable2("ic_user"));
		usernameField.setDisabled(true);
		newPasswordField.setMessageText(AppHelper.getText("CHANGE_PASSWORD.NEW_PASSWORD"));
		newPasswordField.setPasswordCharacter('*');
		newPasswordField.setPasswordMode(true);
		newPasswordField.setIcon(AppHelper.getDrawable2("ic_key"));
		confirmField.setMessageText(AppHelper.getText("CHANGE_PASSWORD.CONFIRM_PASSWORD"));
		confirmField.setPasswordCharacter('*');
		confirmField.setPasswordMode(true);
		confirmField.setIcon(AppHelper.getDrawable2("ic_key"));
		validator.notEmpty(newPasswordField, AppHelper.getText("REQUIRED"));
		validator.notEmpty(confirmField, AppHelper.getText("REQUIRED"));
		// A valid new password is 6 to 30 characters long, so a 5-character entry fails here even
		// though it is not empty; the message is built from the lower bound only.
		validator.length(newPasswordField, 6, 30, AppHelper.getLengthViolationText("6"));
		validator.custom(newPasswordField, new TextValidator(AppHelper.getText("WEAK_PASSWORD"), 4));
		// The mismatch rule is given this dialog, which owns both password fields.
		validator.custom(confirmField, new EqualsTextValidator(this, AppHelper.getText("CONFIRM_PASSWORD_MISMATCH"), 1));
		{
			// The checkbox starts from the "rememberMe" entry in the "login" preferences, or
			// unchecked when that key was never written.
			Preferences prefs = Gdx.app.getPreferences("login");
			boolean rememberMe = prefs.getBoolean("rememberMe", false);
			rememberMeBox = new VisCheckBox(AppHelper.getText("REMEMBER_ME"));
			rememberMeBox.getLabelCell().padLeft(16);
			rememberMeBox.setChecked(rememberMe);
		}
	}
	
	@Override
	public void stageChanged() {
		super.stageChanged();
		Stage stage = getStage();
		if(stage == null)
			disposables.dispose();
		else
			disposables.reopen();
	}

	@Override
	public void populateContent(Table content) {
		{
			// Avatar, with the optional image overlaid at the top right
			VisTable avatarTable = new VisTable();
			avatarTable.defaults().space(8);
			Stack stack = new Stack();
			stack.add(new Container<>(avatar).size(96));
			// The extra image is stacked over the 96-pixel avatar inside a 108-pixel cell and
			// pinned top-right; with a null URL only the avatar is shown.
			if(avatarUrl != null) {
				Container<Image> bg = new Container<>(new Image(AppHelper.getRegionDrawable(avatarUrl))).align(Align.topRight);
				stack.add(bg);
			}
			avatarTable.add(stack).size(108);
			avatarTable.row();
			content.add(avatarTable).row();
			// No subtitle row is added for null or empty text.
			if(subtitle != null && !subtitle.isEmpty()) {
				content.add(new VisLabel(subtitle, "b-medium", Color.CYAN)).row();
			}
		}
		// The load is tied to disposables, so stageChanged releases it once the dialog leaves the
		// stage.
		UiFactory.loadTextureInto(email, new ActionCallback2(avatar, 28), disposables);
		{
			// Username field (read-only)
			content.add(usernameField).width(500).row();
		}
		content.add(newPasswordField).growX().row();
		content.add(confirmField).growX().row();
		{
			// Remember me checkbox
			content.add(rememberMeBox).row();
		}
		addResultButton("UPDATE", 1, new ActionRunnable(this, 24));
	}
}
