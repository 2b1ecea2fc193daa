// Stand-in for an ad SDK's view-drawn tracker (decompiled here as ads.core.ViewDrawTracker): the object whose pre-draw listener starts one tracking job. Only the members that the code calls.
package ads.core;

import kotlinx.coroutines.Job;

public class ViewDrawTracker {
    public Job job;
}
