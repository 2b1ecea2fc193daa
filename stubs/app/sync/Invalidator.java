// Stand-in for an SDK-internal object that TaskRunner kind 24 invalidates; the code names neither the SDK nor what the object is. Members the code calls only.
package app.sync;

public class Invalidator {
    public boolean invalid;

    /** Marks the object invalid. */
    public static void invalidate(Invalidator target) {
        target.invalid = true;
    }
}
