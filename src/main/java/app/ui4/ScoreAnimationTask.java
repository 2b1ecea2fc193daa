package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * End of an elo transfer flight (kind 7, the only kind used): the flying amount disappears and the
 * receiving card's elo counts up by it.
 */
public final class ScoreAnimationTask implements Runnable {
    public final Actor flyer;
    public final RankCard page;
    public final long amount;
    public final int kind;

    public ScoreAnimationTask(Actor flyer, RankCard page, long amount, int kind) {
        this.flyer = flyer;
        this.page = page;
        this.amount = amount;
        this.kind = kind;
    }

    @Override
    public void run() {
        flyer.remove();
        page.setElo(page.elo + amount, false);
    }
}
