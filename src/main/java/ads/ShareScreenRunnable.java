/*
 * Finishes a share-session connection attempt for a ConnectionHandler. Kind 0 gives the listener a
 * new ShareHandler built on the launcher and returns home. Any other kind returns home, shows the
 * loading screen's menu if that screen is current, and opens a ShareConnectFailDialog.
 */
package ads;

import app.game.AppHelper;
import app.game.ConnectionHandler;
import app.game.ResultCallback;

import app.ui4.GameScreen;
import app.ui4.LoadingScreen;

public final class ShareScreenRunnable implements Runnable {
    public final ConnectionHandler owner;
    public final ResultCallback listener;
    public final int kind;

    @Override
    public final void run() {
        final int action = this.kind;
        switch (action) {
            case 0: {
                final ConnectionHandler owner = this.owner;
                ShareHandler shareHandler = new ShareHandler(owner.application.launcher);
                AppHelper.invokeSafely(this.listener, shareHandler, true);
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
                ShareConnectFailDialog dialog = new ShareConnectFailDialog(owner, AppHelper.getText("ALERT"), this.listener);
                AppHelper.showDialog(dialog);
                break;
            }
        }
    }

    public ShareScreenRunnable(ConnectionHandler owner, ResultCallback onResult, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.listener = onResult;
    }
}
