/*
 * Builds a modal form for changing the account password: old, new and confirm fields plus a
 * captcha, all checked by one FormValidator. The constructor sets masking and validation rules.
 * populateContent then lays the widgets out and adds the UPDATE button, whose action is an
 * ActionRunnable bound to this dialog.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.util.form.FormValidator;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game3.GameController;
import app.progression.ActionRunnable;
import app.progression.TextValidator;
import app.ui.BaseDialog;
import app.ui.CaptchaPanel;

public final class ChangePasswordDialog extends BaseDialog {
    public final GameController account = GameController.getInstance();

    public final VisValidatableTextField oldPasswordField = new VisValidatableTextField("");

    public final VisValidatableTextField newPasswordField = new VisValidatableTextField("");

    public final VisValidatableTextField confirmPasswordField = new VisValidatableTextField("");

    /**
     * Shared with the captcha panel below, so the captcha's own checks join the same validation
     * state as the three password fields.
     */
    public final FormValidator validator = new FormValidator(null);

    public final CaptchaPanel captchaField = new CaptchaPanel(validator);

    public ChangePasswordDialog() {
        super(false, AppHelper.getText("CHANGE_PASSWORD.TITLE"), false, true);
        this.oldPasswordField.setMessageText(AppHelper.getText("CHANGE_PASSWORD.OLD_PASSWORD"));
        // Each field shows its hint text until typed into and echoes input as '*' once password
        // mode is on.
        this.oldPasswordField.setPasswordCharacter('*');
        this.oldPasswordField.setPasswordMode(true);
        this.newPasswordField.setMessageText(AppHelper.getText("CHANGE_PASSWORD.NEW_PASSWORD"));
        this.newPasswordField.setPasswordCharacter('*');
        this.newPasswordField.setPasswordMode(true);
        this.confirmPasswordField.setMessageText(AppHelper.getText("CHANGE_PASSWORD.CONFIRM_PASSWORD"));
        this.confirmPasswordField.setPasswordCharacter('*');
        this.confirmPasswordField.setPasswordMode(true);
        // All three fields are required.
        this.validator.notEmpty(this.oldPasswordField, AppHelper.getText("REQUIRED"));
        this.validator.notEmpty(this.newPasswordField, AppHelper.getText("REQUIRED"));
        this.validator.notEmpty(this.confirmPasswordField, AppHelper.getText("REQUIRED"));
        // The new password must be 6 to 30 characters; the violation message is built from the
        // lower bound only.
        this.validator.length(this.newPasswordField, 6, 30, AppHelper.getLengthViolationText("6"));
        // A TextValidator gives the weak-password error on the new field.
        this.validator.custom(this.newPasswordField, new TextValidator(AppHelper.getText("WEAK_PASSWORD"), 1));
        // Both fields get a MatchFieldValidator tied to this dialog, differing only in message and
        // final argument, so each compares against whatever that argument selects.
        this.validator.custom(this.newPasswordField, new MatchFieldValidator(this, AppHelper.getText("CHANGE_PASSWORD.UNCHANGED"), 0));
        this.validator.custom(this.confirmPasswordField, new MatchFieldValidator(this, AppHelper.getText("CONFIRM_PASSWORD_MISMATCH"), 1));
    }

    @Override
    public void populateContent(final Table table) {
        UiFactory.addLabeledRow(table, "CHANGE_PASSWORD.OLD_PASSWORD", oldPasswordField).row();
        UiFactory.addLabeledRow(table, "CHANGE_PASSWORD.NEW_PASSWORD", newPasswordField).row();
        UiFactory.addLabeledRow(table, "CHANGE_PASSWORD.CONFIRM_PASSWORD", confirmPasswordField).row();
        UiFactory.addLabeledRow(table, "CAPTCHA", captchaField).row();
        // Rows are added top to bottom in this order, with the captcha last before the button.
        addResultButton("UPDATE", 1, new ActionRunnable(this, 8));
    }
}
