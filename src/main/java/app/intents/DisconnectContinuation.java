/*
 * Continuation resumed by the Kotlin runtime via invokeSuspend; it saves the resume value and the
 * flagged label, then calls a_2.i.
 */
package app.intents;

public final class DisconnectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    public DisconnectContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // The high bit marks the continuation as being resumed.
        int flaggedLabel = this.label | Integer.MIN_VALUE;
        this.result = value;
        this.label = flaggedLabel;
        // Every plain argument is null and this continuation goes last; the outcome is returned
        // untouched.
        Object outcome = android.support.v4.media.session.a_2.i(null, null, null, null, null, this);
        return outcome;
    }
}
