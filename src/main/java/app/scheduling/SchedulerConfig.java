/*
 * Computes retry delays per event priority from a clock and a map of priority to Ball settings,
 * and gives the pair value semantics through equals, hashCode and toString.
 */
package app.scheduling;

import app.events.Priority;
import app.time.Clock;

import java.util.HashMap;

public final class SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap hashMap) {
        this.clock = clock;
        this.values = hashMap;
    }

    // Delays grow by powers of three, bounded below by the time left and above by the configured maximum.
    public final long nextDelay(Priority priority, long targetTime, int attempt) {
        long remaining = targetTime - this.clock.getTime();
        // A priority missing from the map yields null, and reading baseDelay then throws
        // NullPointerException.
        Ball ball = (Ball) this.values.get(priority);
        long baseDelay = ball.baseDelay;
        int retries = attempt - 1;
        // Only the logarithm needs a base above one; the growth term keeps the configured value.
        long logBase = baseDelay;
        if (logBase <= 1) {
            logBase = 2;
        }
        double growth = Math.pow(3.0d, retries) * baseDelay;
        // On attempt 1 retries is 0, log(0) is negative infinity and the factor comes out below
        // one, so it is raised to 1 and the delay is just baseDelay; with baseDelay 1000 on
        // attempt 2, growth is 3000 and the factor is ln 10000 / ln 1000 = 4/3, giving 4000 before
        // clamping.
        double factor = Math.log(10000.0d) / Math.log(logBase * retries);
        if (factor < 1.0d) {
            factor = 1.0d;
        }
        return Math.min(Math.max((long) (growth * factor), remaining), ball.maxDelay);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SchedulerConfig) {
            SchedulerConfig schedulerConfig = (SchedulerConfig) obj;
            if (this.clock.equals(schedulerConfig.clock) && this.values.equals(schedulerConfig.values)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
