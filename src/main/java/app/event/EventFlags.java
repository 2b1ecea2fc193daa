package app.event;

/**
 * The set of event kinds that happened together.
 */
public class EventFlags {
}
