package com.applovin.impl;

import app.game.AppHelper;
import app.progression.ThrowingRunnable;
import app.ui4.GameScreen;
import app.ui4.ScreenSwitchTask;

/**
 * The game's screen tasks, picked by kind: 9 shows a screen with a transition style ("left",
 * "fade"...) and runs the callback once it is shown.
 */
public final class ScreenTask implements Runnable {
    public final Object target;
    public final Object text;
    public final Object callback;
    public final boolean flag;
    public final int kind;

    public ScreenTask(Object target, Object text, Object callback, boolean flag, int kind) {
        this.target = target;
        this.text = text;
        this.callback = callback;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 9:
                AppHelper.callSafely(new ScreenSwitchTask((GameScreen) target, (String) text, (ThrowingRunnable) callback, flag), true);
                return;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
