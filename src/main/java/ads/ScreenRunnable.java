/*
 * Finishes a Facebook connection attempt for a ConnectionHandler. Kind 0 builds a
 * FacebookSocialPlatform from the launcher and its callback manager, passes it to the listener and
 * returns home. Any other kind returns home, shows the loading screen's menu if that screen is
 * current, and opens a ConnectFailDialog.
 */
package ads;

import com.ftl.game.android.AndroidLauncher;

import app.game.AppHelper;
import app.game.ConnectionHandler;
import app.game.ResultCallback;

import app.ui4.GameScreen;
import app.ui4.LoadingScreen;

public final class ScreenRunnable implements Runnable {
    public final ConnectionHandler owner;
    public final ResultCallback listener;
    public final int kind;

    @Override
    public final void run() {
        final int action = this.kind;
        switch (action) {
            case 0: {
                final ConnectionHandler owner = this.owner;
                AndroidLauncher launcher = owner.application.launcher;
                FacebookSocialPlatform socialPlatform = new FacebookSocialPlatform(launcher, launcher.callbackManager);
                AppHelper.invokeSafely(this.listener, socialPlatform, true);
                AppHelper.goHome();
                break;
            }
            default: {
                final ConnectionHandler owner = this.owner;
                AppHelper.goHome();
                GameScreen screen = AppHelper.currentScreen;
                if (screen instanceof LoadingScreen) {
                    ((LoadingScreen) screen).showMenu();
                }
                // Passing the listener on gives the dialog's RETRY task the same caller to report
                // to.
                ConnectFailDialog dialog = new ConnectFailDialog(owner, AppHelper.getText("ALERT"), this.listener);
                AppHelper.showDialog(dialog);
                break;
            }
        }
    }

    public ScreenRunnable(ConnectionHandler owner, ResultCallback onResult, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.listener = onResult;
    }
}
