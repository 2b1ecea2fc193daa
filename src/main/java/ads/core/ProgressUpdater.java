/*
 * Coroutine body for progress updates, holding the interval and the ProgressState. invoke builds a
 * fresh copy for the scope and continuation, then runs it.
 */
package ads.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

/**
 * The progress update job; interval is the time in ms between updates.
 */
public final class ProgressUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long interval;
    public final ProgressState state;

    public ProgressUpdater(long interval, ProgressState state, Continuation continuation) {
        super(2, continuation);
        this.interval = interval;
        this.state = state;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here; otherwise the body finishes at once with Unit.
        kotlin.ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets its own copy, bound to the new continuation and carrying the same interval
        // and state.
        return new ProgressUpdater(interval, state, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ProgressUpdater) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
