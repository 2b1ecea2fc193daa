// Stand-in for an ad SDK's coroutine exception handler of the view-drawn tracking job (decompiled here as ads.core.ViewDrawTrackerExceptionHandler): a failure of the job is only logged.
package ads.core;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ViewDrawTrackerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ViewDrawTrackerExceptionHandler(CoroutineContext.Key<?> key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Logger.log("view draw tracking failed", exception);
    }
}
