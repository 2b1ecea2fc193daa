// Stand-in for the Chartboost SDK's template value store (decompiled here as ads.core.ValueStore): only the members that the code calls.
package ads.core;

import java.util.HashMap;
import java.util.Map;

public class ValueStore {
    public final Map<String, kotlin.Pair<Object, Object>> pairedValues = new HashMap<>();
    public final Map<String, String> stringValues = new HashMap<>();
}
