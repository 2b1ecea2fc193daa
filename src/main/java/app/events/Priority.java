package app.events;

/**
 * Priority of an event waiting to be sent.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
