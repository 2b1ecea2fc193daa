package app.coroutine

/**
 * A context that is a single element, found under its key.
 */
interface ContextElement : Context {
    val key: ContextKey<*>
}
