// Stand-in for the Chartboost SDK's impression click handler (decompiled here as ads.core.ImpressionClickHandler): only the members that the code calls.
package ads.core;

public class ImpressionClickHandler {
    public final Object adUnit;
    public final Object impressionCallback;
    public final Object backgroundScope;
    public final Object adView;

    public ImpressionClickHandler(Object adUnit, Object impressionCallback, Object backgroundScope, Object adView) {
        this.adUnit = adUnit;
        this.impressionCallback = impressionCallback;
        this.backgroundScope = backgroundScope;
        this.adView = adView;
    }
}
