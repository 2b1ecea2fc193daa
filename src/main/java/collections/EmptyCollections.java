/*
 * Holds one shared empty list, taken from Collections.EMPTY_LIST, which cannot be modified.
 */
package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyCollections {
    public static final List EMPTY = Collections.EMPTY_LIST;
}
