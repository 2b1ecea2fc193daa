package app.progression;

/**
 * Listener for AppHelper's tagged events: the tag it registered under, the new value and the
 * event name (e.g. tag "GAME", event "rule").
 */
public interface StringResultCallback {
    void onResult(Object tag, Object value, String event);
}
