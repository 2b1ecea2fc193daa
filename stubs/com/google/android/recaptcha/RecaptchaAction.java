// Stand-in for reCAPTCHA Enterprise's com.google.android.recaptcha.RecaptchaAction (recaptcha): the
// name of a protected action. No reCAPTCHA client exists in this build.
package com.google.android.recaptcha;

public final class RecaptchaAction {
    private final String action;

    private RecaptchaAction(String action) {
        this.action = action;
    }

    public static RecaptchaAction custom(String action) {
        return new RecaptchaAction(action);
    }

    public String getAction() {
        return action;
    }
}
