package analytics;

/**
 * A delayed engagement report that can be cancelled and scheduled again. The stand-in sends no
 * report.
 */
public class EngagementTask {
    public void cancel() {
    }

    public void schedule(long delayMs) {
    }
}
