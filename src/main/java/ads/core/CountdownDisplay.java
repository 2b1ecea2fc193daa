package ads.core;

import android.content.Context;
import android.os.Handler;

/**
 * Holds what the SDK's countdown display works with: a handler, the context, the rule and the SDK
 * state.
 */
public final class CountdownDisplay {
    public final Handler handler;
    public final Context context;
    public final ConfirmRule rule;
    public final SdkHolder holder;

    public CountdownDisplay(Handler handler, Context context, ConfirmRule rule, SdkHolder holder) {
        this.handler = handler;
        this.context = context;
        this.rule = rule;
        this.holder = holder;
    }
}
