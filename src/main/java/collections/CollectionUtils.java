package collections;

import java.util.Collection;

public final class CollectionUtils {
    /**
     * The size of a collection, or the default for any other iterable.
     */
    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
