package platform.vendor;

import app.coroutine.Continuation;

public interface IdProvider {
    /**
     * The result is untyped, and callers must cast it themselves.
     */
    Object getId(Continuation continuation);
}
