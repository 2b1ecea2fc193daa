// Stand-in for an obfuscated crash-reporting SDK internal (binds a MarkedMapWriter to its store and
// key): only the fields that the game's DispatchRunnable reads.
package app.persistence;

public class StoreBinding {
    public Object store;
    public Object key;
}
