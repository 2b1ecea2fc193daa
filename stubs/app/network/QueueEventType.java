// Stand-in for spine-libgdx's AnimationState.EventType (package-private in the library, so not usable from here): the kinds of queued
// animation events, in the library's order.
package app.network;

public enum QueueEventType {
    start, interrupt, end, dispose, complete, event
}
