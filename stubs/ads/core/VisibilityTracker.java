// Stand-in for the Chartboost SDK's impression visibility tracker (decompiled here as ads.core.VisibilityTracker): only the members that the code calls.
package ads.core;

public class VisibilityTracker {
    public boolean isTracked() {
        return false;
    }
}
