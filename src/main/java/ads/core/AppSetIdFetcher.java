/*
 * Coroutine body that requests the app set ID from Google Play services and then fills the owner's
 * cached result. invokeSuspend has no suspension point. It starts the Task and attaches a success
 * listener that reports back to the owner through IndexedCallback. Without waiting for the Task,
 * it stores owner.createResult(context) in the owner's AtomicReference cache and clears
 * owner.pending. create builds a fresh instance for each launch, and invoke runs it at once.
 */
package ads.core;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.tasks.Task;

import app.callbacks.IndexedCallback;
import app.game2.CallbackAdapter;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AppSetIdFetcher extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppSetState owner;

    public AppSetIdFetcher(AppSetState state, Continuation func) {
        super(2, func);
        owner = state;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        Context context = owner.context;

        try {
            // getClass() throws NullPointerException when helper is null; the outer catch logs it,
            // and the cache is still filled afterwards.
            owner.helper.getClass();

            Object taskObj = null;

            try {

                taskObj = AppSet.getClient(context).getAppSetIdInfo();


            } catch (Exception e) {
                // When the client cannot be obtained, taskObj stays null and no listener is
                // attached.
                Logger.error("Cannot retrieve appSetId client", e);
            }

            Task task = (Task) taskObj;
            if (task != null) {
                task.addOnSuccessListener(new CallbackAdapter(new IndexedCallback(owner, 9), 6));
            }
        } catch (Exception e) {
            Logger.error("Error requesting AppSetId", e);
        }

        ((AtomicReference) owner.cache.getValue()).set(owner.createResult(context));
        owner.pending = null;
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation func) {
        Continuation continuation = new AppSetIdFetcher(owner, func);
        return continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AppSetIdFetcher) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
