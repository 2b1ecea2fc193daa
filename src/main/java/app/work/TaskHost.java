package app.work;

/**
 * Hosts queued tasks; holder is the queue they run in.
 */
public class TaskHost {
    public Object holder;
}
