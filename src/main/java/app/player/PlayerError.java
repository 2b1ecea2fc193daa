package app.player;

import app.media.PlaybackError;

/**
 * An error of the player: type 1 is a renderer error, with a sub-type.
 */
public final class PlayerError extends PlaybackError {
    public final int type;
    public final int subType;

    public PlayerError(int type, int subType, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.subType = subType;
    }
}
