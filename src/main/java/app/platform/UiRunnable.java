package app.platform;

import android.app.Dialog;
import android.webkit.WebView;

import ads.GameApplication;

/**
 * Work for the Android UI thread, picked by kind. Kind 7 opens the URL (arg) in a full-screen web
 * view dialog over the launcher and keeps the dialog in the application (owner).
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public UiRunnable(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                GameApplication app = (GameApplication) owner;
                WebView webView = new WebView(app.launcher);
                webView.loadUrl((String) arg);
                Dialog dialog = new Dialog(app.launcher, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(webView);
                app.dialog = dialog;
                dialog.show();
                return;
            }
            default:
                return;
        }
    }
}
