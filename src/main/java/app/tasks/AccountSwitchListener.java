package app.tasks;

import java.util.concurrent.Callable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;

import app.game.AppHelper;
import app.game.GameApp;
import app.progression.ThrowingConsumer;
import app.signin.GoogleSignInLoader;

/**
 * One class for three jobs, picked by kind. Kind 0 switches to the user data storage whose key it
 * is given (owner is the GameApp). Kind 5 is the background load of a GoogleSignInLoader (owner),
 * run as a Callable. Kind 18 is the GameApplication's refresh task; only its owner is read.
 */
public final class AccountSwitchListener implements ThrowingConsumer, Callable {
    public final Object owner;
    public final int kind;

    public AccountSwitchListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * reCAPTCHA token for the tenant. This build has no reCAPTCHA client, so the task fails.
     */
    public final Task fetchRecaptchaToken(String tenant, boolean refresh, RecaptchaAction action) {
        return Tasks.forException(new IllegalStateException("No reCAPTCHA client"));
    }

    @Override
    public void accept(Object key) {
        switch (kind) {
            case 0:
                AppHelper.closeAllPanels(null);
                ((GameApp) owner).loadUserDataStorage((String) key, false, false, null, null);
                return;
            default:
                return;
        }
    }

    @Override
    public Object call() {
        switch (kind) {
            case 5:
                // Waits for the sign-in clients; the loader delivers the (empty) result.
                ((GoogleSignInLoader) owner).waitForClients();
                return null;
            default:
                return null;
        }
    }
}
