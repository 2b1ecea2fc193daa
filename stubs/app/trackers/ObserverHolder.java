// Stand-in for WorkManager's androidx.work.impl.constraints.trackers.ConstraintTracker (work-runtime), under the name the code gives it. Only the state the code reads.
package app.trackers;

public class ObserverHolder {
    public volatile Object currentValue;
}
