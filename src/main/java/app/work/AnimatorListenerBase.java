package app.work;

import app.coroutine.Context;
import app.coroutine.ContextElement;
import app.coroutine.ContextFoldFunction;
import app.coroutine.ContextKey;
import app.coroutine.EmptyContext;
import app.viewanim.AnimationHandler;

import kotlin.jvm.functions.Function2;

/**
 * Base of the view animation listeners: each callback does nothing unless overridden. It also
 * holds the shared behaviour of single-element contexts (get, minusKey, fold, plus).
 */
public abstract class AnimatorListenerBase implements AnimationHandler {
    @Override
    public void markStarted() {
    }

    @Override
    public void startIfNeeded() {
    }

    @Override
    public void advance() {
    }

    /**
     * The element itself when its key is the one asked for, else null.
     */
    public static ContextElement get(ContextElement element, ContextKey key) {
        if (element.getKey().equals(key)) {
            return element;
        }
        return null;
    }

    public static Context minusKey(ContextElement element, ContextKey key) {
        if (element.getKey().equals(key)) {
            return EmptyContext.INSTANCE;
        }
        return element;
    }

    public static Object fold(ContextElement element, Object initial, Function2 operation) {
        return operation.invoke(initial, element);
    }

    public static Context plus(Context element, Context context) {
        if (context == EmptyContext.INSTANCE) {
            return element;
        }
        return (Context) context.fold(element, new ContextFoldFunction(1));
    }
}
