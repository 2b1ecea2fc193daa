// Stand-in for an obfuscated crash-reporting SDK internal (the on-disk store of keyed values):
// writes nothing.
package app.metadata;

import java.util.Map;

public class MapStore {
    public void write(String key, Map values, boolean flag) {
    }
}
