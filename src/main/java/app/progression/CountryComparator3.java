package app.progression;

import app.game.AppHelper;

/**
 * Click action that runs a wrapped action, showing an error dialog instead of throwing; kind only
 * tells the callers apart (0 exit/back of a tower floor).
 */
public final class CountryComparator3 implements ThrowingRunnable {
    public final ThrowingRunnable action;
    public final int kind;

    public CountryComparator3(ThrowingRunnable action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void call() {
        AppHelper.callSafely(action, true);
    }
}
