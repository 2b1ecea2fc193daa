package app.video;

import app.player.PlayerWrapper;

/**
 * Passes video renderer events on to the player.
 */
public final class VideoEventRelay {
    public final PlayerWrapper player;

    public VideoEventRelay(PlayerWrapper player) {
        this.player = player;
    }
}
