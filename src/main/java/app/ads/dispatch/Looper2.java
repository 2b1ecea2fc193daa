package app.ads.dispatch;

/**
 * Identifies the player a session manager is attached for.
 */
public final class Looper2 {
}
