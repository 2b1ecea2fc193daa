package ads.core;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The app set ID state: the last result is cached; pending is the request still running.
 */
public final class AppSetState {
    public final Context context;
    public final Object helper;
    public final Lazy cache = LazyKt.lazy(AtomicReference::new);
    public Object pending;
    public Object appSetIdInfo;

    public AppSetState(Context context, Object helper) {
        this.context = context;
        this.helper = helper;
    }

    /**
     * The result to cache: the app set ID info received so far, or null.
     */
    public Object createResult(Context context) {
        return this.appSetIdInfo;
    }
}
