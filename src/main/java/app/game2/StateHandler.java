package app.game2;

/**
 * Callback taking a session and four untyped arguments defined by each caller.
 */
public interface StateHandler {
    void invoke(GameSession session, Object params, Object arg2, Object arg3, Object arg4);
}
