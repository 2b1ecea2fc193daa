// Stand-in for the Chartboost SDK's internal type (decompiled here as ads.core.AdHandler): only the members that the code calls.
package ads.core;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public class AdHandler {
    public AdHandler(AdTypeInfo adTypeInfo, AdView2 view, UiPoster uiPoster, AtomicReference<?> reference, ScheduledExecutorService executor, AdRequester requester, ContentTracker tracker, ConnectionMonitor monitor, EventTracker eventTracker) {
    }
}
