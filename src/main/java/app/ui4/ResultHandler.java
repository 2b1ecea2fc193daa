/*
 * Handles results for ChangePhotoDialog, with the mode fixed at construction choosing how the
 * message is read. Mode 0 expects a Boolean save result and either closes the dialog or shows an
 * alert. Any other mode expects PixmapData and passes it to a Callback posted to the main thread.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.PixmapData;
import app.progression.ThrowingConsumer;
import app.progression.Callback;

public final class ResultHandler implements ThrowingConsumer {
    public final int mode;

    public final ChangePhotoDialog owner;

    public ResultHandler(final ChangePhotoDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void accept(final Object msg) {
        switch (mode) {
            case 0:
                // A non-Boolean message makes this cast throw.
                final boolean result = (boolean) (Boolean) msg;
                if (!result) {
                    AppHelper.createAlert(0, AppHelper.getText("PHOTO_AND_FRAME_NOT_CHANGED"));
                } else {
                    owner.close();
                }
                return;
            default:
                // Any mode other than 0 lands here and expects a PixmapData.
                final PixmapData pixmap = (PixmapData) msg;
                AppHelper.postToMain(new Callback(4, this.owner, pixmap));
        }
    }
}
