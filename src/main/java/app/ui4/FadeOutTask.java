/*
 * Runs a two-step task for an attendance page. At step 0 it calls claimBonusStages on the game
 * controller reached through the page's owner chain, passing a ResultDispatcher that carries a
 * step-1 copy of this task. At any other step it fades the page out.
 */
package app.ui4;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.dispatch.ResultDispatcher;
import app.game3.GameController;
import app.progression.ThrowingRunnable;

public final class FadeOutTask implements ThrowingRunnable {
    public final int step;
    public final AttendancePage screen;

    public FadeOutTask(AttendancePage screen, int step) {
        this.step = step;
        this.screen = screen;
    }

    @Override
    public final void call() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        switch (step) {
            case 0: {
                // send the request, then fade out once it is handled
                AttendancePage screen = this.screen;
                // The follow-up keeps the same page, so a later fade acts on the page that sent
                // the request.
                FadeOutTask next = new FadeOutTask(screen, 1);
                ((GameController) screen.owner.owner).claimBonusStages(null, new ResultDispatcher(28, screen, next));
                break;
            }
            // Every step other than 0, including negative values, takes this branch and fades the
            // page without sending anything.
            default:
                screen.fadeOut();
                break;
        }
    }
}
