package app.replay;

import billiards.game.ChainSimulation;

/**
 * A bot's ball-in-hand step: a second after the cue ball was placed, the bot turns from placing to
 * aiming, unless another event has moved the screen's counter since.
 */
public final class DialogCloseListener implements Runnable {
    public final BattleScreen screen;
    public final long trial;
    public final ChainSimulation table;
    public final int kind;

    public DialogCloseListener(BattleScreen screen, long trial, ChainSimulation table, int kind) {
        this.screen = screen;
        this.trial = trial;
        this.table = table;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (trial == screen.eventCounter) {
            screen.applyStateMode(2);
        }
    }
}
