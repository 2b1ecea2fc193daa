package app.ui4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.util.form.FormValidator;
import com.kotcrab.vis.ui.widget.LinkLabel;
import com.kotcrab.vis.ui.widget.VisCheckBox;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextField;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.game.AppHelper;
import app.game.LoginHandler;
import app.game.UiFactory;
import app.game2.CallbackAdapter;
import app.messaging.MessagingSessionHelper;
import app.ui.BaseDialog;

public final class LoginDialog extends BaseDialog {
    public final LoginHandler onLogin;
    public final LoginHandler onRegister;
    public final VisValidatableTextField loginNameField;
    public final VisTextField passwordField;
    public final VisCheckBox rememberMeBox;
    public final FormValidator validator;

    public LoginDialog(LoginHandler onLogin, LoginHandler onRegister) {
        super(AppHelper.getText("LOGIN"), false);
        this.onLogin = onLogin;
        this.onRegister = onRegister;

        FormValidator formValidator = new FormValidator(null);
        validator = formValidator;

        Preferences preferences = Gdx.app.getPreferences("login");

        String loginName = "";
        String password = "";
        try {
            MessagingSessionHelper audioManager = AppHelper.getAudioManager();
            if (audioManager != null) {
                if (preferences.contains("loginName")) {
                    loginName = audioManager.decrypt(preferences.getString("loginName"));
                }
                if (preferences.contains("password")) {
                    password = audioManager.decrypt(preferences.getString("password"));
                }
            }
        } catch (Exception e) {
            loginName = "";
            password = "";
        }

        boolean rememberMe = preferences.getBoolean("rememberMe", true);

        loginNameField = new VisValidatableTextField(loginName);
        loginNameField.setIcon(AppHelper.getDrawable2("ic_user"));
        loginNameField.setMessageText(AppHelper.getText("LOGIN_NAME"));

        passwordField = new VisTextField(password);
        passwordField.setIcon(AppHelper.getDrawable2("ic_key"));
        passwordField.setMessageText(AppHelper.getText("PASSWORD"));
        passwordField.setPasswordCharacter('*');
        passwordField.setPasswordMode(true);

        rememberMeBox = new VisCheckBox(AppHelper.getText("REMEMBER_ME"));
        rememberMeBox.getLabelCell().growX().padLeft(16.0f);
        rememberMeBox.setChecked(rememberMe);

        formValidator.notEmpty(loginNameField, AppHelper.getText("REQUIRED"));
    }

    @Override
    public final void populateContent(Table contentTable) {
        Table accountTable = new VisTable();

        LinkLabel lostPasswordLink = new LinkLabel(AppHelper.getText("LOST_PASSWORD"));
        lostPasswordLink.setListener(new CallbackAdapter(this, 9));
        lostPasswordLink.setAlignment(16);

        accountTable.add(rememberMeBox).growX();
        accountTable.add(lostPasswordLink);

        UiFactory.addLabeledCell(contentTable, "LOGIN_NAME", loginNameField).width(440.0f).row();
        UiFactory.addLabeledCell(contentTable, "PASSWORD", passwordField).width(440.0f).row();
        contentTable.add();
        contentTable.add(accountTable).growX().row();

        addResultButton("LOGIN", 1, new FormSubmitTask(this, 0));
        addResultButton("REGISTER", 2, new FormSubmitTask(this, 1));
    }

    public final void saveCredentials() throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Preferences preferences = Gdx.app.getPreferences("login");
        MessagingSessionHelper audioManager = AppHelper.getAudioManager();

        if (audioManager == null || !rememberMeBox.isChecked()) {
            preferences.remove("loginName");
            preferences.remove("password");
            preferences.putBoolean("rememberMe", false);
        } else {
            preferences.putString("loginName", audioManager.encrypt(loginNameField.getText().toLowerCase(Locale.ENGLISH)));
            preferences.putString("password", audioManager.encrypt(passwordField.getText()));
            preferences.putBoolean("rememberMe", true);
        }
        preferences.flush();
    }

}
