/*
 * Dialog that collects a six-character one-time code for a login session. Session data arrives as
 * JSON through updateData, in the constructor and again after each resend. That data supplies the
 * email shown and the sessionId and secret later sent with the code. Validation requires the field
 * to be non-empty and exactly six characters, and OtpActionRunnable submits the filled data to the
 * LoginHandler.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.util.form.FormValidator;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTextField;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

import app.config.ConfigNode;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.BaseApp2;
import app.game.LoginHandler;
import app.ui.BaseDialog;

public final class OtpLoginDialog extends BaseDialog {
    public String email;
    public final FormValidator validator;
    public final VisValidatableTextField otpField;
    public final LoginHandler listener;
    /**
     * Both stay null until updateData sees both keys in one JSON object.
     */
    public Long sessionId = null;
    public Long secret = null;
    public JsonValue data;

    public OtpLoginDialog(JsonValue jsonValue, LoginHandler loginHandler) {
        super(AppHelper.getText("OTP_LOGIN"), false);
        this.validator = new FormValidator(null);
        this.otpField = new VisValidatableTextField("");

        // Called before the listener is set; it only stores data and the email.
        this.updateData(jsonValue);
        this.listener = loginHandler;

        VisTextField.VisTextFieldStyle otpStyle = new VisTextField.VisTextFieldStyle(this.otpField.getStyle());
        otpStyle.font = AppHelper.getFont2("large");
        this.otpField.setStyle(otpStyle);

        this.otpField.setMaxLength(6);
        this.validator.notEmpty(this.otpField, AppHelper.getText("REQUIRED"));

        // The length error text comes from the locale bundle with both <%p> and <%p0> replaced by
        // 6. It stays empty when there is no game, and the substitution runs on an empty string
        // when the key is missing.
        String otpLengthErrorText = "";
        BaseApp2 game = AppHelper.game;
        if (game != null) {
            String formattedText = null;
            ConfigNode localeBundle = game.localeBundle;
            if (localeBundle != null) {
                ConfigNode otpLengthNode = localeBundle.findNode("OTP_LOGIN.OTP_LENGTH");
                if (otpLengthNode != null) {
                    otpLengthErrorText = otpLengthNode.getValue(otpLengthNode);
                }

                formattedText = TextFormat.replacePlaceholder(otpLengthErrorText, "<%p>", "6");
                formattedText = TextFormat.replacePlaceholder(formattedText, "<%p0>", "6");
            }
            // without a locale bundle the message is left unset
            otpLengthErrorText = formattedText;
        }

        // Minimum and maximum are both 6, so only exactly six characters pass, matching the max
        // length set above.
        this.validator.length(this.otpField, 6, 6, otpLengthErrorText);
    }

    @Override
    public final void populateContent(Table table) {
        String infoText = AppHelper.getText("OTP_LOGIN.SENT_EMAIL");
        infoText = TextFormat.replacePlaceholder(infoText, "$email$", this.email);
        VisLabel infoLabel = new VisLabel(infoText, "m-medium");
        infoLabel.setWrap(true);
        table.add(infoLabel).width(500F).row();
        VisTextField otpField = this.otpField;
        otpField.setMessageText(AppHelper.getText("OTP_LOGIN.OTP"));
        // Alignment 1 centers the text.
        otpField.setAlignment(1);
        table.add(otpField).height(68F).growX().row();
        // NEXT validates and submits; RESEND requests a new code.
        this.addResultButton("NEXT", 1, new OtpActionRunnable(this, 0));
        this.addResultButton("RESEND", 2, new OtpActionRunnable(this, 1));
    }

    public final void updateData(JsonValue jsonData) {
        // sessionId and secret change only when both keys are present. Otherwise the earlier
        // values are kept while data and email are still replaced, and a missing email becomes an
        // empty string.
        if (jsonData != null && jsonData.has("sessionId") && jsonData.has("secret")) {
            this.sessionId = jsonData.getLong("sessionId");
            this.secret = jsonData.getLong("secret");
        }

        this.data = jsonData;
        this.email = jsonData != null && jsonData.has("email") ? jsonData.getString("email") : "";
    }
}
