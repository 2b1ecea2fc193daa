package platform.vendor;

import kotlin.coroutines.Continuation;

/**
 * Supplies an id through a Kotlin suspending call.
 */
public interface IdProvider {
    Object getId(Continuation continuation);
}
