// Stand-in for the Chartboost SDK's request retry scheduler: only the members that the code calls. Schedules nothing.
package ads.core;

import java.util.concurrent.atomic.AtomicInteger;

public class RetryScheduler {
    public final AtomicInteger attempt = new AtomicInteger();

    public void schedule(Object context, int attempt, boolean force) {
    }
}
