// Stand-in for an ad SDK's view-drawn tracking job body (decompiled here as ads.core.ViewDrawTrackerTask): tracks nothing here and ends at once.
package ads.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ViewDrawTrackerTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ViewDrawTracker tracker;

    public ViewDrawTrackerTask(ViewDrawTracker tracker, Continuation continuation) {
        super(2, continuation);
        this.tracker = tracker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ViewDrawTrackerTask(tracker, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ViewDrawTrackerTask) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
