/*
 * Handles server replies for a RegisterDialog. Kind 0 prefills the country selector from the
 * reply's nationality. Other kinds, on success, pass the login name and password to the dialog's
 * callback and fade the dialog out.
 */
package app.ui4;

import app.game.AppHelper;
import app.ui.KeyLabel;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Locale;

public final class RegisterDialogHandler extends app.api2.ResponseHandler {

    public final int kind;
    public final RegisterDialog screen;

    public RegisterDialogHandler(final RegisterDialog screen, final int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void handleResponse(final JsonValue response) {
        switch (kind) {
            case 0: {
                String region = null;
                if (response != null)
                    region = response.getString("nationality", null);
                // A missing or empty nationality leaves the current selection untouched.
                if (region != null && !region.isEmpty())
                    screen.countrySelect.setSelected(new KeyLabel(
                        AppHelper.getCountryName(region), region));
                break;
            }
            default: {
                final var result = new StringPair();
                // Lowercasing with Locale.ENGLISH keeps the result independent of the device
                // locale, such as the Turkish dotless i mapping.
                result.first = screen.loginNameField.getText().toLowerCase(Locale.ENGLISH);
                result.second = screen.passwordField.getText();
                AppHelper.invokeSafely(screen.callback, result, true);
                screen.fadeOut();
                break;
            }
        }
    }

    @Override
    public void handleError(final JsonValue response, final String event) {
        switch (kind) {
            case 1: {
                // For kind 1, OutOfSync and InvalidMatchState are dropped silently. Any other
                // error is reported and the captcha is refreshed, so the next attempt uses a new
                // one.
                if (!event.equals("OutOfSync") && !event.equals("InvalidMatchState")) {
                    super.handleError(response, event);
                    screen.captchaField.refreshCaptcha();
                }
                break;
            }
            default: {
                super.handleError(response, event);
                break;
            }
        }
    }
}
