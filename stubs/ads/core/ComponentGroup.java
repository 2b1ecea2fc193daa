// Stand-in for the Chartboost SDK's lazy component group (decompiled here as ads.core.ComponentGroup): only the members that the code calls.
package ads.core;

public class ComponentGroup {
    public final kotlin.Lazy<Object> appContext;
    public final kotlin.Lazy<Object> requestFactory;
    public final kotlin.Lazy<Object> cache;

    public ComponentGroup(kotlin.Lazy<Object> appContext, kotlin.Lazy<Object> requestFactory, kotlin.Lazy<Object> cache) {
        this.appContext = appContext;
        this.requestFactory = requestFactory;
        this.cache = cache;
    }
}
