// Stand-in for the Chartboost SDK's internal resource loader (decompiled here as ads.core.ResourceLoader): only the members that the code calls.
package ads.core;

public class ResourceLoader {
    public final Object context;
    public final Object storage;
    public final Object deviceInfo;
    public final Object configReference;
    public final Object loaderConfig;

    public ResourceLoader(Object context, Object storage, Object deviceInfo, Object configReference, Object loaderConfig) {
        this.context = context;
        this.storage = storage;
        this.deviceInfo = deviceInfo;
        this.configReference = configReference;
        this.loaderConfig = loaderConfig;
    }
}
