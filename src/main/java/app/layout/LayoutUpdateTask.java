package app.layout;

import com.ftl.game.android.AndroidLauncher;

import ads.GameApplication;
import app.dispatch2.MultiTask;
import app.game.BaseApp2;

/**
 * Kind 18 (the on-screen keyboard was shown or hidden): has the launcher measure its window's
 * view again on the UI thread (MultiTask 15 stores the size in scaleX and scaleY).
 */
public final class LayoutUpdateTask implements Runnable {
    public final BaseApp2 game;
    public final int kind;

    public LayoutUpdateTask(BaseApp2 game, int kind) {
        this.game = game;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AndroidLauncher launcher = ((GameApplication) game).launcher;
        launcher.runOnUiThread(() -> new MultiTask(15, launcher, launcher.getWindow().getDecorView()).run());
    }
}
