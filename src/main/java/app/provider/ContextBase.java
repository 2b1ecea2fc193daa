package app.provider;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A wrapped context tagged with the kind of wrapper.
 */
public class ContextBase extends ContextWrapper {
    public final int kind;

    public ContextBase(Context base, int kind) {
        super(base);
        this.kind = kind;
    }
}
