package app.lifecycle;

/**
 * Handler of activity lifecycle changes registered with the app host.
 */
public interface Orientation {
}
