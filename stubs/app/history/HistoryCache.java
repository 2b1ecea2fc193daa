// Stand-in for an SDK-internal history of recent ids that DeferredTask kind 12 adds to; the code names neither the SDK nor the type. Members the code calls only.
package app.history;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class HistoryCache {
    public static final Set<Integer> blockedIds = new HashSet<>();
    public static final Set<Integer> recentIds = new HashSet<>();
    public static int batchCount;
    private static final List<Integer> recent = new ArrayList<>();

    private HistoryCache() {
    }

    public static List<Integer> recentList() {
        return recent;
    }
}
