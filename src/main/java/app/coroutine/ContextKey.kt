package app.coroutine

/**
 * The key of a context element of type E.
 */
interface ContextKey<E : ContextElement>
