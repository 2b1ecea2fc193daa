package app.task;

import com.badlogic.gdx.utils.Timer;

/**
 * The local turn clock of an offline match: each update restarts a countdown of the given seconds
 * that ends in the match's checkTurnTimeout on the render thread; a reset stops it.
 */
public final class DefaultRuleOptions implements GameListener {

    public final int kind;
    public boolean paused;
    private Timer.Task pending;

    public DefaultRuleOptions(int kind, boolean paused) {
        this.kind = kind;
        this.paused = paused;
    }

    @Override
    public synchronized void onUpdate(final AbstractPoolMatch replay, float dt) {
        onReset();
        if (paused || replay.finished) {
            return;
        }
        pending = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                synchronized (DefaultRuleOptions.this) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                if (!replay.finished) {
                    replay.checkTurnTimeout();
                }
            }
        }, Math.max(dt, 0.0f));
    }

    @Override
    public synchronized void onReset() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }
}
