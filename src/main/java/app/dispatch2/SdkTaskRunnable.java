package app.dispatch2;

import app.game.AppHelper;

/**
 * Small main-thread steps chosen by kind: 19 starts a busy period (the loading spinner; ReplyAction
 * 23 ends it); 18 goes home.
 */
public final class SdkTaskRunnable implements Runnable {
    public final int kind;

    public SdkTaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 19:
                AppHelper.resetIdleTimer();
                return;
            default:
                AppHelper.goHome();
        }
    }
}
