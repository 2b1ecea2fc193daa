// Stand-in for the Chartboost SDK's internal tracking module (decompiled here as ads.core.TrackingModule): only the members that the code calls.
package ads.core;

public class TrackingModule {
    public Object eventTracker() {
        return null;
    }
}
