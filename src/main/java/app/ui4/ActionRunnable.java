/*
 * Packs one of several deferred UI actions into a single ThrowingRunnable. The mode picks the
 * action, and target and argument carry its two untyped inputs, which call() casts to the types
 * that mode expects. Mode 0 opens a perk detail dialog. Mode 1 queues a RetrievePMChannel request
 * for the viewed player. Mode 2 launches the device image picker for a profile dialog. Any other
 * mode hands argument, as a String, to a consumer.
 */
package app.ui4;

import com.badlogic.gdx.utils.JsonValue;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import ads.ImagePicker;
import app.game.AppHelper;
import app.game2.CallbackAdapter;
import app.game2.ItemType;
import app.game3.SnapshotResetter;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import app.replay.ResponseHandler;
import app.locale.Localizer;

public final class ActionRunnable implements ThrowingRunnable
{
    public final Object target, argument;
    public final int mode;

    /**
     * The view parameter is not stored; this constructor always builds mode 0 with the item type
     * as target.
     */
    public ActionRunnable(PlayerProfileView view, ItemType itemType, SnapshotResetter snapResetter)
    {
        this.mode = 0;
        this.target = itemType;
        this.argument = snapResetter;
    }

    /**
     * Callers must pair each action number with objects of the types call() casts to, or a
     * ClassCastException is thrown when it runs.
     */
    public ActionRunnable(int action, Object target, Object argument)
    {
        this.mode = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void call() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        switch (mode)
        {
        case 0:
            ItemType itemType = (ItemType) target;
            AppHelper.showDialog(new PerkDetailDialog(Localizer.translate("PERK_NAME.", itemType.name()),
                    (SnapshotResetter) argument, itemType));
            break;

        case 1:
            final PlayerProfileView view = (PlayerProfileView) target;
            // The request payload holds only the viewed player's user id, under "recipient".
            JsonValue args = (new JsonValue()).add("recipient", view.player.getUserId());
            final OnlineSessionClient client = (OnlineSessionClient) argument;

            client.enqueueRequest("RetrievePMChannel", args,
                    new ResponseHandler(18, view, client), true);

            break;

        case 2:
            final RefineProfileDialog dialog = (RefineProfileDialog) target;
            final ImagePicker picker = (ImagePicker) argument;
            String title = AppHelper.getText("CHANGE_PHOTO.FROM_DEVICE.TITLE");

            picker.launchPicker(title, false, new CallbackAdapter(dialog, 12));
            break;

        default:
            ThrowingConsumer consumer = (ThrowingConsumer) target;

            // A null consumer makes the default action do nothing; otherwise argument is cast to
            // String, and a null argument passes through as null.
            if (consumer != null)
                consumer.accept((String) argument);
        }
    }
}
