/*
 * Runs one of two match jobs, chosen by mode. Mode 0 locks on the rules object and either checks
 * the turn timeout when turnAction is 1 or, if the round is not finished, releases cached assets.
 * Any other mode throttles "UpdateAim" messages: pending aim input is sent at most once per 500
 * ms, and inside that window a single deferred copy of this task is scheduled to run once the
 * window ends.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;

import app.game.AppHelper;
import app.task.AbstractPoolMatch;

public final class GameStateSaveTask implements Runnable {
    public final int mode;
    public final AbstractMatchScreen game;
    public GameStateSaveTask(AbstractMatchScreen game, int mode) {
        this.mode = mode;
        this.game = game;
    }
    private final void flushPending() {
        BattleScreen server = this.game;
        // Holding the rules lock keeps the turn-action check and the action that follows
        // consistent with other threads that lock the same object.
        synchronized(server.rules) {
            AbstractPoolMatch rules = server.rules;
            if(rules.turnAction == 1) {
                rules.checkTurnTimeout();
            } else {
                boolean roundCompleted = server.finished;
                if(!roundCompleted) {
                    server.releaseCachedAssets();
                }
            }
        }
    }
    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                this.flushPending();
                return;
            }
            default: {
                var stance = this.game;
                PendingShotState aimBuffer = stance.pendingInput;
                // Locking the pending input keeps its values from changing while they are checked
                // and flushed.
                synchronized(aimBuffer) {
                    boolean hasValues = stance.pendingInput.hasPending();
                    if(hasValues) {
                        long nowMs = AppHelper.getServerTime();
                        long lastSendMs = stance.lastUpdateTime2;
                        // lastUpdateTime2 holds the earliest time the next update may go out.
                        if(lastSendMs <= nowMs) {
                            Timer.Task existing = stance.pendingTask;
                            if(existing != null) {
                                // A deferred send still waiting is cancelled, since this send
                                // already carries its values.
                                existing.cancel();
                                stance.pendingTask = null;
                            }
                            var payload = new JsonValue();
                            payload = payload.add("c", "UpdateAim");
                            stance.pendingInput.flushToJson(payload);
                            stance.connection.send(payload);
                            // Aim updates are sent at most every 500 ms
                            stance.lastUpdateTime2 = nowMs + 500L;
                        } else {
                            // Only one deferred task exists at a time, so repeated calls inside
                            // the window schedule nothing more.
                            boolean hasTask = stance.pendingTask != null;
                            if(!hasTask) {
                                var gameSaveTask = new GameStateSaveTask(stance, 1);
                                // The delay is in seconds: with lastSendMs 10500 and nowMs 10200
                                // it is (300 + 2) / 1000 = 0.302 s, the 2 ms margin letting the
                                // rerun land past the window.
                                stance.pendingTask = AppHelper.scheduleDelayed(gameSaveTask, ((lastSendMs - nowMs + 2L)) / 1000.0F);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
