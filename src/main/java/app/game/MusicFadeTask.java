/*
 * Timer task that advances the owning MusicPlayer's fade by one step each time it fires.
 */
package app.game;

import com.badlogic.gdx.utils.Timer;

public final class MusicFadeTask extends Timer.Task {

    public final MusicPlayer player;

    public MusicFadeTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.updateFade();
    }

}
