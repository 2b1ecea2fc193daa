package app.task;

/**
 * The turn clock of a match whose turns are not timed out here: practice, tutorial and simulated
 * shots have no turn limit, and online matches learn of timeouts from the server. Updates and
 * resets are therefore ignored.
 */
public final class ModeConfig implements GameListener {

    public final int kind;

    public ModeConfig(int kind) {
        this.kind = kind;
    }

    @Override
    public void onUpdate(AbstractPoolMatch replay, float dt) {
    }

    @Override
    public void onReset() {
    }
}
