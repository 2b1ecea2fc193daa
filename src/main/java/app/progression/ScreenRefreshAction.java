package app.progression;

import com.badlogic.gdx.utils.JsonValue;

import app.task.AbstractPoolMatch;

/**
 * What a practice stage does after its result dialog closes. Mode 0 retries from the rule
 * snapshot taken before the last shot, and does nothing without one. Any other mode restarts the
 * stage from its start.
 */
public final class ScreenRefreshAction implements ThrowingRunnable {
    public final PracticeStageScreen owner;
    public final int mode;

    public ScreenRefreshAction(PracticeStageScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void call() {
        switch (mode) {
            case 0: {
                AbstractPoolMatch snapshot = owner.ruleSnapshot;
                if (snapshot == null) {
                    return;
                }
                JsonValue value = snapshot.toJson();
                owner.loadRule(value);
                owner.setRuleData(value, null);
                break;
            }

            default:
                owner.initState();
                break;
        }
    }
}
