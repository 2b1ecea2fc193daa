/*
 * Acts as the identity context: lookups find nothing, folds return the initial value and plus
 * yields its argument, while readResolve keeps deserialization returning the single instance.
 */
package app.coroutine

import java.io.Serializable

public object EmptyContext : Context, Serializable {
    override fun <E : ContextElement> get(key: ContextKey<E>): Nothing? = null
    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R) = initial
    override fun plus(context: Context) = context
    override fun minusKey(key: ContextKey<*>) = this
    override fun hashCode(): Int = 0
    override fun toString() = "EmptyCoroutineContext"
    private fun readResolve(): Any = EmptyContext
}
