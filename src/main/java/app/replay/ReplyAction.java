package app.replay;

import app.game.AppHelper;
import app.game.NetworkDialog;
import app.game.Toast;
import app.ui4.LoadingScreen;

/**
 * Runs small app-wide steps on the main thread, chosen by kind:
 * 0 reminds the local player that the shot must reach a cushion;
 * 19 shows the storage chooser when the loading screen is still up (a storage load ended);
 * 20 ends the queued action that is running and starts the next one;
 * 21 starts the next queued action;
 * 22 (AppHelper.goHome, after a reply) and 23 (the idle timer) end one busy period: the
 * loading spinner goes once none is left;
 * 24 shows the no-network dialog.
 */
public final class ReplyAction implements Runnable {
    public final int kind;

    public ReplyAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Toast.showSimpleToast("", AppHelper.getText("CUSHION_CONTACT_REQUIRED"));
                return;
            case 19:
                // After a storage load (or a failed one), the loading screen offers the storages.
                if (AppHelper.currentScreen instanceof LoadingScreen)
                    ((LoadingScreen) AppHelper.currentScreen).showMenu();
                return;
            case 20:
                synchronized (AppHelper.pendingQueue) {
                    if (AppHelper.activeCount > 0) {
                        AppHelper.activeCount--;
                    }
                }
                AppHelper.processQueue();
                return;
            case 21:
                AppHelper.processQueue();
                return;
            case 22:
            case 23:
                synchronized (AppHelper.class) {
                    // 22: one loading step is done; 23: the idle timer ran out (it restarts at each
                    // step, so it is the only one pending): loading ends, however many steps are open.
                    AppHelper.loadingCounter = kind == 23 ? 0 : AppHelper.loadingCounter - 1;
                    if (AppHelper.loadingCounter <= 0) {
                        AppHelper.loadingCounter = 0;
                        if (AppHelper.loadingTimerTask != null) {
                            AppHelper.cancelTask(AppHelper.loadingTimerTask);
                            AppHelper.loadingTimerTask = null;
                        }
                        if (AppHelper.loadingOverlay != null) {
                            AppHelper.loadingOverlay.remove();
                            AppHelper.loadingOverlay = null;
                        }
                    }
                }
                return;
            default:
                AppHelper.showDialog(new NetworkDialog(true, AppHelper.getText("ALERT"), false, true));
                return;
        }
    }
}
