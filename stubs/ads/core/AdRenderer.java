// Stand-in for the Chartboost SDK's template renderer (tracks nothing here) (decompiled here as ads.core.AdRenderer): only the members that the code calls.
package ads.core;

public class AdRenderer {
    public RendererController controller = new RendererController();
    public int state;
    public VisibilityTracker visibility = new VisibilityTracker();
    public RendererCounters counters = new RendererCounters();

    public void startTracking() {
    }

    public void reportImpression() {
    }

    public void trackVideoStart() {
    }

    public void trackVideoComplete() {
    }
}
