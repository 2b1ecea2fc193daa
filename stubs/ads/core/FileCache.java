// Stand-in for the Chartboost SDK's file cache (caches nothing here) (decompiled here as ads.core.FileCache): only the members that the code calls.
package ads.core;

public class FileCache {
    public final android.content.Context context;

    public FileCache(android.content.Context context) {
        this.context = context;
    }
}
