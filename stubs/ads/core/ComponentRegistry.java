// Stand-in for the Chartboost SDK's component registry of its DI graph (decompiled here as ads.core.ComponentRegistry): only the members that the code calls.
package ads.core;

public class ComponentRegistry {
    public android.app.Application application;
    public kotlin.Lazy<Object> config;
    public kotlin.Lazy<Object> sessionStore;
    public kotlin.Lazy<Object> adCache;

    public AppContext appContext() {
        return null;
    }

    public AdRequestFactory requestFactory() {
        return null;
    }

    public ComponentGroup componentGroup() {
        return null;
    }
}
