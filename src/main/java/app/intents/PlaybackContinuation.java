package app.intents;

public final class PlaybackContinuation extends C8.c_2 {
    public Object result;
    public int label;

    public PlaybackContinuation(A8.f_2 completion) {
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
        // result is wrapped in v8.h_2.
        return outcome == B8.a_2.COROUTINE_SUSPENDED ? outcome : new v8.h_2(outcome);
    }
}
