package app.callbacks;

import ads.core.AppSetState;

import app.functions.ValueHandler;

/**
 * A callback whose kind picks what to do with the value. Kind 9 stores the received app set ID
 * info on its AppSetState.
 */
public final class IndexedCallback implements ValueHandler {
    public final int kind;
    public final Object owner;

    public IndexedCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        if (kind == 9) {
            ((AppSetState) owner).appSetIdInfo = value;
        }
        return null;
    }
}
