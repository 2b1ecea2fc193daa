/*
 * Clears the GameScreen's views and then, only when keepOpen is false, calls the DialogAction
 * fallback. Both steps run in that order inside call, and any exception from either is passed to
 * the caller.
 */
package app.game;

import app.progression.ThrowingRunnable;
import app.ui4.GameScreen;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Clears the screen's views, then runs the fallback action unless
 * {@code keepOpen} is set.
 */
public final class SessionCallback implements ThrowingRunnable {
    public final GameScreen session;
    public final boolean keepOpen;
    public final DialogAction fallback;

    public SessionCallback(GameScreen session, boolean keepOpen, DialogAction fallback) {
        this.keepOpen = keepOpen;
        this.session = session;
        this.fallback = fallback;
    }

    @Override
    public final void call() throws
            IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The views are cleared on every call and before the fallback. If clearViews throws, the
        // fallback is skipped.
        this.session.clearViews();
        if (!this.keepOpen) {
            // The fallback is called only when keepOpen is false, and in that case it must not be
            // null.
            this.fallback.call();
        }

    }
}
