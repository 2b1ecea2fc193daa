package app.lifecycle;

/**
 * How the app was entered (for example from a notification), kept as the host's entry state.
 */
public class Ball {
}
