package app.coroutine

/**
 * A set of elements looked up by key, like a coroutine context.
 */
interface Context {
    operator fun <E : ContextElement> get(key: ContextKey<E>): E?

    fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R

    operator fun plus(context: Context): Context

    fun minusKey(key: ContextKey<*>): Context
}
