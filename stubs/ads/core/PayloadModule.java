// Stand-in for the Chartboost SDK's internal payload module (decompiled here as ads.core.PayloadModule): only the members that the code calls.
package ads.core;

public class PayloadModule {
    public kotlin.Lazy<Object> payloadBuilder;
    public kotlin.Lazy<Object> payloadSettings;
    public kotlin.Lazy<Object> payloadState;
    public kotlin.Lazy<Object> payloadTag;
}
