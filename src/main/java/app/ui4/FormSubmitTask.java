/*
 * Runs one of two actions for the login dialog, chosen by the mode passed in. Mode 0 submits the
 * login form and any other mode opens registration. Both close the login dialog first.
 */
package app.ui4;

import app.game.AppHelper;
import app.progression.ThrowingRunnable;
import com.kotcrab.vis.ui.util.form.SimpleFormValidator;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class FormSubmitTask implements ThrowingRunnable {
    public final int mode;
    public final LoginDialog dialog;

    public FormSubmitTask(LoginDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void call() throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        LoginDialog profile = this.dialog;
        switch (mode) {
            case 0:
                // The dialog is closed before validation, so it is gone even when the form is
                // invalid and no login is attempted.
                profile.cancel();

                SimpleFormValidator validator = profile.validator;

                validator.validate();
                if (!validator.isFormInvalid()) {
                    profile.saveCredentials();
                    StringPair pair = new StringPair();
                    // The login name is lowercased with the English locale so the result does not
                    // depend on the device's locale rules, such as Turkish dotless i. The password
                    // is passed exactly as typed.
                    pair.first = profile.loginNameField.getText().toLowerCase(Locale.ENGLISH);
                    pair.second = profile.passwordField.getText();
                    AppHelper.invokeSafely(profile.onLogin, pair, true);
                }
                break;
            default:
                profile.cancel();
                // The registration dialog gets a listener tied back to this login dialog.
                AppHelper.showDialog(new RegisterDialog(new ProfileResultListener(profile, 0)));
        }

    }
}
