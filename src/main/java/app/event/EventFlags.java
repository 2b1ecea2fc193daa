package app.event;

import android.util.SparseBooleanArray;

/**
 * The set of event kinds that happened together.
 */
public class EventFlags {
    /** The event kinds, as keys set to true. */
    public final SparseBooleanArray flags = new SparseBooleanArray();

    /** The event kind at index (0 to flags.size() - 1). */
    public int flagAt(int index) {
        return flags.keyAt(index);
    }
}
