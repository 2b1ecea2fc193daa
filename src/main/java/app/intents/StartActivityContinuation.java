/*
 * Suspend lambda that sets the held intent's flags and starts an activity from the held context.
 * invoke builds a fresh copy through create, runs its body at once with Unit and returns Unit.
 */
package app.intents;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.content.Intent;

public final class StartActivityContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Intent intent;

    public StartActivityContinuation(Context context, Intent intent, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The incoming value is ignored; the copy shares this instance's context and intent
        // objects.
        return new StartActivityContinuation(this.context, this.intent, completion);
    }

    @Override // Function2
    public final Object invoke(Object scope, Object completion) {
        // The casts throw ClassCastException for other argument types; invokeSuspend's return is
        // dropped because it only returns Unit or throws.
        StartActivityContinuation c = (StartActivityContinuation) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        c.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resume value is rethrown before any side effect happens.
        kotlin.ResultKt.throwOnFailure(result);
        Intent intent2 = this.intent;
        // setFlags replaces every flag already on the intent, and it changes the same Intent
        // object that was passed to the constructor.
        intent2.setFlags(268435456);
        this.context.startActivity(intent2);
        return kotlin.Unit.INSTANCE;
    }
}
