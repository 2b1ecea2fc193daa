// Stand-in for the Chartboost SDK's internal loader module (decompiled here as ads.core.LoaderModule): only the members that the code calls.
package ads.core;

public class LoaderModule {
    public kotlin.Lazy<Object> loaderConfig;
}
