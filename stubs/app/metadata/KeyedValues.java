// Stand-in for an obfuscated crash-reporting SDK internal (a set of keyed values held by
// MarkedMapWriter): only the member that the game's DispatchRunnable calls.
package app.metadata;

import java.util.Collections;
import java.util.Map;

public class KeyedValues {
    public Map asMap() {
        return Collections.emptyMap();
    }
}
