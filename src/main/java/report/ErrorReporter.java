package report;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Guards SDK code: an object (or class) whose code threw once is marked crashing, and guarded
 * calls on it are skipped from then on.
 */
public final class ErrorReporter {
    private static final Set crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));

    public static boolean isDisabled(Object target) {
        return crashing.contains(target);
    }

    public static boolean isCrashing(Object target) {
        return isDisabled(target);
    }

    public static boolean isBlocked(Object target) {
        return isDisabled(target);
    }

    /**
     * Marks the target crashing; the error itself is dropped.
     */
    public static void handleThrowable(Object target, Throwable error) {
        if (target != null) {
            crashing.add(target);
        }
    }

    public static void report(Object target, Throwable error) {
        handleThrowable(target, error);
    }

    public static void handle(Object target, Throwable error) {
        handleThrowable(target, error);
    }
}
