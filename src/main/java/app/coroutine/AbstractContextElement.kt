/*
 * Gives a context element its context behaviour by forwarding get, minusKey, fold and plus, each
 * with this element as receiver, to static helpers on AnimatorListenerBase, so subclasses supply
 * only the key.
 */
package app.coroutine

import app.work.AnimatorListenerBase

abstract class AbstractContextElement(
    override val key: ContextKey<*>,
) : ContextElement {
    @Suppress("UNCHECKED_CAST")
    override fun <E : ContextElement> `get`(key: ContextKey<E>): E? = AnimatorListenerBase.get(this, key) as E?
    override fun minusKey(key: ContextKey<*>): Context = AnimatorListenerBase.minusKey(this, key)
    @Suppress("UNCHECKED_CAST")
    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R = AnimatorListenerBase.fold(this, initial, operation) as R
    override fun plus(context: Context): Context = AnimatorListenerBase.plus(this, context)

}
