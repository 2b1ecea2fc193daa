/*
 * Handles a profile photo update reply. It reads the optional photo, optional frame byte and cost
 * counts, applies them to the client when any is present, and tells the callback true; otherwise
 * it tells the callback false. The photo-update kind and every other kind run identical code.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;
import app.game.AppHelper;
import app.game2.Resource;
import app.ui4.ResultHandler;

public final class PhotoUpdateCallback extends ResponseHandler {
    private static final int INDEX_UPDATE_PHOTO = 0;
    public final ResultHandler callback;
    public final OnlineSessionClient client;
    public final int kind;
    public PhotoUpdateCallback(final OnlineSessionClient client, final ResultHandler callback, final int kind) {
        this.kind = kind; this.client = client; this.callback = callback;
    }

    @Override
    public final void handleResponse(final JsonValue data) {
        switch (kind) {
            case INDEX_UPDATE_PHOTO:
                // A missing photo becomes null, so it does not count as a change.
                final var photo = data.getString("photo", null);
                Byte photoFrame = null;
                // Byte stays null when no frame is sent. That is how "no frame change" is told
                // apart from frame 0.
                if (data.has("photoFrame")) photoFrame = data.getByte("photoFrame");
                final var cost = data.get("cost");
                final var costs = Resource.parseCounts(cost);

                final var cb = callback;
                // && binds tighter than ||, so a non-empty photo, or a frame, or non-null costs is
                // enough. For example, frame 3 alone still counts as an update.
                if (photo != null && !photo.isEmpty() || photoFrame != null || costs != null) {
                    client.applyProfileUpdate(photo, photoFrame, costs);
                    AppHelper.invokeSafely(cb, Boolean.TRUE, true);
                } else AppHelper.invokeSafely(cb, Boolean.FALSE, true);
                break;
            default:
                final var photo2 = data.getString("photo", null);
                Byte photoFrame2 = null;
                if (data.has("photoFrame")) photoFrame2 = data.getByte("photoFrame");
                final var cost2 = data.get("cost");
                final var costs2 = Resource.parseCounts(cost2);

                final var cb2 = callback;
                if (photo2 != null && !photo2.isEmpty() || photoFrame2 != null || costs2 != null) {
                    client.applyProfileUpdate(photo2, photoFrame2, costs2);
                    AppHelper.invokeSafely(cb2, Boolean.TRUE, true);
                } else AppHelper.invokeSafely(cb2, Boolean.FALSE, true);
                break;
        }
    }
}
