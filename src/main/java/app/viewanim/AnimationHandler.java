package app.viewanim;

/**
 * Listener of a view property animation: cancelled, started and ended.
 */
public interface AnimationHandler {
    void markStarted();

    void startIfNeeded();

    void advance();
}
