// Stand-in for the Chartboost SDK's impression dependencies (decompiled here as ads.core.ImpressionDependency): only the members that the code calls.
package ads.core;

public class ImpressionDependency {
    public Object adUnit;
    public Object adTraits;
    public Object viewProtocol;
    public Object uiScope;
    public Object templateLoader;
    public Object orientation;
    public Object displayView;
    public Object renderer;
    public Object adView;
    public Object impressionCallback;
    public Object backgroundScope;
    public Object location;
    public Object callbackView;
    public Object appRequest;
    public Object downloader;
    public Object eventTracker;
}
