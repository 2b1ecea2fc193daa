// Stand-in for WorkManager's androidx.work.impl.constraints.WorkConstraintsTracker (work-runtime), under the name the code gives it: tells whether the tracked work's constraints are met.
package app.work.constraints;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.List;

public class ConstraintsTracker {
    public final Trackers trackers;
    public final Object callback;
    private final List<WorkSpec> tracked = new ArrayList<>();

    public ConstraintsTracker(Trackers trackers, Object callback) {
        this.trackers = trackers;
        this.callback = callback;
    }

    /** Tracks these specs instead of the earlier ones. */
    public void replace(Iterable<WorkSpec> workSpecs) {
        tracked.clear();
        for (WorkSpec spec : workSpecs) {
            tracked.add(spec);
        }
    }

    /** This stand-in tracks no constraint, so a tracked work's constraints are always met. */
    public boolean areAllConstraintsMet(String workSpecId) {
        for (WorkSpec spec : tracked) {
            if (spec.id.equals(workSpecId)) {
                return true;
            }
        }
        return false;
    }
}
