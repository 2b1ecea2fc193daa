package ads.core;

import app.work.TaskHost;

/**
 * Owns the host whose queue takes its tasks.
 */
public class TaskQueueOwner {
    public TaskHost queue;
}
