/*
 * Copies the player's name in mode 0, or user id in any other mode, to the system clipboard and
 * shows a copied toast. Concatenating with "" turns a null value into the text "null" instead of
 * throwing.
 */
package app.ui4;

import com.badlogic.gdx.Gdx;

import app.game.AppHelper;
import app.game.Toast;
import app.game3.GameController;
import app.progression.ThrowingRunnable;

public final class ClipboardCopyAction implements ThrowingRunnable
{
    public final int mode;
    public final GameController profile;

    public ClipboardCopyAction(GameController profile, int mode)
    {
        this.mode = mode;
        this.profile = profile;
    }

    @Override
    public final void call()
    {
        switch (mode)
        {
        case 0:
            Gdx.app.getClipboard().setContents(profile.getName() + "");
            Toast.showSimpleToast("icon_copy", AppHelper.getText("COPIED"));
            break;

        default:
            Gdx.app.getClipboard().setContents(profile.getUserId() + "");
            Toast.showSimpleToast("icon_copy", AppHelper.getText("COPIED"));
        }
    }
}
