// Stand-in for the Chartboost SDK's impression completion handler (decompiled here as ads.core.ImpressionCompleteHandler): only the members that the code calls.
package ads.core;

/**
 * Stores its nine constructor arguments, in order, in public final fields and has no other
 * behavior.
 */
public class ImpressionCompleteHandler {
    public final Object adUnit;
    public final Object location;
    public final Object impressionCallback;
    public final Object adView;
    public final Object callbackView;
    public final Object appRequest;
    public final Object downloader;
    public final Object renderer;
    public final Object eventTracker;

    public ImpressionCompleteHandler(Object adUnit, Object location, Object impressionCallback, Object adView, Object callbackView, Object appRequest, Object downloader, Object renderer, Object eventTracker) {
        this.adUnit = adUnit;
        this.location = location;
        this.impressionCallback = impressionCallback;
        this.adView = adView;
        this.callbackView = callbackView;
        this.appRequest = appRequest;
        this.downloader = downloader;
        this.renderer = renderer;
        this.eventTracker = eventTracker;
    }
}
