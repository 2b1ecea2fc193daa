package app.intents;

import J8.p_2;

import U8.F_2;

import android.content.Context;
import android.content.Intent;

public final class StartActivityContinuation extends C8.i_2 implements p_2 {
    public final Context context;
    public final Intent intent;

    public StartActivityContinuation(Context context, Intent intent, A8.f_2 completion) {
        super(2, completion);
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final A8.f_2 create(Object value, A8.f_2 completion) {
        return new StartActivityContinuation(this.context, this.intent, completion);
    }

    @Override // J8.p_2
    public final Object invoke(Object scope, Object completion) {
        // Runs the body at once and ignores its result. Unit is always returned.
        StartActivityContinuation c = (StartActivityContinuation) create((F_2) scope, (A8.f_2) completion);
        v8.m_2 unit = v8.m_2.a;
        c.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        B8.a_2 suspended = B8.a_2.COROUTINE_SUSPENDED;
        T4.b_2.p(result);
        Intent intent2 = this.intent;
        // setFlags replaces every flag the caller put on the intent rather than adding to them.
        // Use addFlags to keep the caller's flags.
        intent2.setFlags(268435456);
        this.context.startActivity(intent2);
        return v8.m_2.a;
    }
}
