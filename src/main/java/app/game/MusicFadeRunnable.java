/*
 * Runs as the end action of a MusicPlayer fade, chosen by mode. Mode 0, used after a fade-out,
 * stops and drops the current track under the player's lock, then calls play again so the pending
 * state can take effect. Any other mode, used after a fade-in, just calls play.
 */
package app.game;

public final class MusicFadeRunnable implements Runnable {

    public final int action;
    public final MusicPlayer player;

    public MusicFadeRunnable(MusicPlayer player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                MusicPlayer p = this.player;
                synchronized (p) {
                    p.music.stop();
                    p.music = null;
                    p.play();
                }
                break;
            default:
                this.player.play();
                break;
        }

    }

}
