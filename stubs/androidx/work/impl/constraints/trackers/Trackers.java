// Stand-in for WorkManager's androidx.work.impl.constraints.trackers.Trackers (work-runtime): the constraint trackers (battery, network, storage).
package androidx.work.impl.constraints.trackers;

public class Trackers {
}
