package app.reports;

import java.util.concurrent.Callable;

/**
 * Work queued on a serial executor; call gives the Task that completes it.
 */
public interface ReportCallable extends Callable {
}
