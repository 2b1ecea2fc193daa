// Stand-in for the Chartboost SDK's internal payload recorder (decompiled here as ads.core.PayloadRecorder): only the members that the code calls.
package ads.core;

public class PayloadRecorder {
    public final Object store;
    public final Object eventTracker;

    public PayloadRecorder(Object store, Object eventTracker) {
        this.store = store;
        this.eventTracker = eventTracker;
    }
}
