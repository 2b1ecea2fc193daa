package app.replay;

import app.game.AppHelper;
import app.progression.ThrowingConsumer;

/**
 * A step for AppHelper's action queue; accept gets the queue's completion runnable. Kind 17 follows
 * a rewarded ad on a profile that is not refined yet (target is the ConfigLoadCallback): it asks for
 * the profile (StartupAction 4) and lets the queue go on.
 */
public final class DeferredAction implements ThrowingConsumer {
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object done) {
        switch (kind) {
            case 17:
                AppHelper.callSafely(new StartupAction(4), true);
                break;
            default:
                break;
        }
        if (done instanceof Runnable) {
            AppHelper.postToMain((Runnable) done);
        }
    }
}
