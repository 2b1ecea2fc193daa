// Stand-in for the Chartboost SDK's event tracker (tracks nothing here) (decompiled here as ads.core.EventTracker): only the members that the code calls.
package ads.core;

public class EventTracker {
    public EventTracker() {
    }

    public EventTracker(AppContext appContext, ComponentGroup componentGroup) {
    }
}
