// Stand-in for the Chartboost SDK's internal SDK module (decompiled here as ads.core.SdkModule): only the members that the code calls.
package ads.core;

public class SdkModule {
    public kotlin.Lazy<Object> sdkInitializer;
}
