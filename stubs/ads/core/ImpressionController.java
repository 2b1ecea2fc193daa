// Stand-in for the Chartboost SDK's impression controller (shows nothing here) (decompiled here as ads.core.ImpressionController): only the members that the code calls.
package ads.core;

public class ImpressionController {
    public final Object adUnit;
    public final Object adTraits;
    public final Object viewProtocol;
    public final Object uiScope;
    public final Object templateLoader;
    public final Object orientation;
    public final Object displayView;
    public final Object renderer;
    public final Object adView;

    public ImpressionController(Object adUnit, Object adTraits, Object viewProtocol, Object uiScope, Object templateLoader, Object orientation, Object displayView, Object renderer, Object adView) {
        this.adUnit = adUnit;
        this.adTraits = adTraits;
        this.viewProtocol = viewProtocol;
        this.uiScope = uiScope;
        this.templateLoader = templateLoader;
        this.orientation = orientation;
        this.displayView = displayView;
        this.renderer = renderer;
        this.adView = adView;
    }
}
