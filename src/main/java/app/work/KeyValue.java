package app.work;

import android.os.Handler;
import android.os.Looper;

import app.review.ReviewConnector;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Either a key and its value (with a kind), or the in-app review manager built on a connector,
 * whose handler receives the review dialog's result.
 */
public final class KeyValue {
    public final int kind;
    public final Object key;
    public final Object value;
    public Object handler;

    public KeyValue(int kind, Object key, Object value) {
        this.kind = kind;
        this.key = key;
        this.value = value;
    }

    public KeyValue(ReviewConnector connector) {
        this.kind = 0;
        this.key = connector;
        this.value = null;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Asks for the review flow. The review service is not reachable here, so the task fails and no
     * review dialog is launched.
     */
    public final Task requestFlow() {
        return Tasks.forException(new IllegalStateException("In-app review is not available"));
    }
}
