package app.intents;

public final class PlaybackContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    public PlaybackContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // The high bit marks the continuation as being resumed.
        int flaggedLabel = this.label | Integer.MIN_VALUE;
        this.result = value;
        this.label = flaggedLabel;
        Object outcome = android.support.v4.media.session.a_2.g(null, null, null, null, null, null, this);
        // The suspended marker is returned unchanged so the caller also suspends. Any finished
        // result is handed on as the step gave it (Java cannot box it in kotlin.Result).
        return outcome;
    }
}
