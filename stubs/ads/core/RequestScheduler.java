// Stand-in for the Chartboost SDK's internal request scheduler (decompiled here as ads.core.RequestScheduler): only the members that the code calls.
package ads.core;

public class RequestScheduler {
    public final Object executor;
    public final Object requestQueue;
    public final Object networkService;
    public final Object sessionStore;
    public final Object configReference;
    public final Object timeSource;
    public final Object eventTracker;

    public RequestScheduler(Object executor, Object requestQueue, Object networkService, Object sessionStore, Object configReference, Object timeSource, Object eventTracker) {
        this.executor = executor;
        this.requestQueue = requestQueue;
        this.networkService = networkService;
        this.sessionStore = sessionStore;
        this.configReference = configReference;
        this.timeSource = timeSource;
        this.eventTracker = eventTracker;
    }
}
