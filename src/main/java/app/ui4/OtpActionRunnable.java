/*
 * Handles the OTP dialog's two buttons. Kind 0 validates and submits the code; any other kind asks
 * for a new code and feeds the reply back through CallbackAdapter kind 4 into updateData.
 */
package app.ui4;

import app.game.AppHelper;
import app.progression.OtpRequestAction;
import app.progression.ThrowingRunnable;

public final class OtpActionRunnable implements ThrowingRunnable {

    public final OtpLoginDialog owner;
    public final int kind;

    public OtpActionRunnable(OtpLoginDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void call() {
        switch (this.kind) {
            case 0:
                owner.cancel();
                owner.validator.validate();
                if (!owner.validator.isFormInvalid()) {
                    // sessionId and secret are unboxed, so updateData must have set them earlier,
                    // or this throws NullPointerException.
                    owner.data.set("sessionId", owner.sessionId.longValue());
                    owner.data.set("secret", owner.secret.longValue());
                    owner.data.set("otp", owner.otpField.getText().trim());
                    AppHelper.invokeSafely(owner.listener, owner.data, true);
                }
                break;
            default:
                owner.cancel();
                new OtpRequestAction(owner.sessionId, owner.secret, owner.email, new CallbackAdapter(owner, 4)).call();
                break;
        }
    }
}
