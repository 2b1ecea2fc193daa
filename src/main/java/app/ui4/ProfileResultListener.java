/*
 * Handles the result of a login-dialog step, and the mode given at construction sets how the
 * result is read. Mode 0 treats the result as a name and password pair: it fills both fields,
 * saves them and passes the pair to the login callback. Every other mode treats the result as a
 * JSON response and opens an OTP login dialog built from it with the register callback.
 */
package app.ui4;

import com.badlogic.gdx.utils.JsonValue;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.game.AppHelper;
import app.progression.ThrowingConsumer;

public final class ProfileResultListener implements ThrowingConsumer {
    public final int mode;
    public final LoginDialog view;

    public  ProfileResultListener(LoginDialog view , int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void accept(Object result) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        switch (mode) {
            case 0 ->  {
                // The cast fails unless mode 0 is paired with a StringPair result.
                StringPair credentials = (StringPair)result;
                LoginDialog profileDialog = this.view;
                profileDialog.loginNameField.setText(credentials.first);
                profileDialog.passwordField.setText(credentials.second);
                // The credentials are saved after the fields are filled, and before the login
                // callback receives them.
                profileDialog.saveCredentials();
                AppHelper.invokeSafely(profileDialog.onLogin, credentials, true);
            }
            default -> {
                // Any mode other than 0 needs a JsonValue result.
                JsonValue response = (JsonValue)result;
                AppHelper.showDialog(new OtpLoginDialog(response, view.onRegister));
            }
        }
    }
}
