/*
 * Abstract type that adds no members to the tracker it extends.
 */
package app.replay;

public abstract class ScreenBase extends com.facebook.appevents.ShotInputTracker {
}
