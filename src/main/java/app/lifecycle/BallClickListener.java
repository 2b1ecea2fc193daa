package app.lifecycle;

/**
 * Handler of application lifecycle changes (focus gained or lost) registered with the app host.
 */
public interface BallClickListener {
}
