// Stand-in for the Chartboost SDK's ad cache (caches nothing here) (decompiled here as ads.core.AdCache): only the members that the code calls.
package ads.core;

public class AdCache {
    public AdCache(AppContext appContext, AdRequestFactory requestFactory) {
    }
}
