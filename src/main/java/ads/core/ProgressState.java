package ads.core;

import kotlin.coroutines.CoroutineContext;

/**
 * The progress updates of a shown video: the coroutine context they run in and the running job.
 */
public class ProgressState {
    public CoroutineContext context;
    public Object job;
}
