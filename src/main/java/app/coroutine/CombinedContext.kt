/*
 * Builds a context as a chain of nodes, each holding one element and, in left, the rest of the
 * chain, which ends in a context that is not combined. get, minusKey, size and equals walk that
 * chain iteratively from this node's element leftwards. fold recurses into left first, so left's
 * elements are visited before this node's element.
 */
package app.coroutine

/**
 * A context made of an element and the rest of the context (left), searched element first.
 */
class CombinedContext(val element: ContextElement, val left: Context) : Context {
    override fun <E : ContextElement> get(key: ContextKey<E>): E? {
        var cur = this
        while (true) {
            val found = cur.element[key]
            if (found != null) {
                return found
            }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The end of the chain answers the lookup itself.
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * An empty context adds nothing; otherwise each element of context is folded onto this one
     * with ContextFoldFunction(1).
     */
    override fun plus(context: Context): Context =
        if (context === EmptyContext) this else context.fold(this as Context, ContextFoldFunction(1) as (Context, ContextElement) -> Context)

    /**
     * When this node holds the key, returning left drops its element. Otherwise the key is removed
     * from left: an unchanged left keeps this node, and an emptied left leaves the element alone.
     */
    override fun minusKey(key: ContextKey<*>): Context {
        if (element[key as ContextKey<ContextElement>] != null) {
            return left
        }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    /**
     * Counts elements as 2 for this element and the tail, plus one per further combined node; C
     * over B over A gives 3.
     */
    private fun size(): Int {
        var cur = this
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: ContextElement): Boolean =
        get(element.key as ContextKey<ContextElement>) == element

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Equal when both chains count the same and each element here is found in other by its
        // key.
        if (other !is CombinedContext || other.size() != size()) {
            return false
        }
        var cur = this
        while (true) {
            if (!other.contains(cur.element)) {
                return false
            }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return other.contains(next as ContextElement)
            }
        }
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("", ContextFoldFunction(0) as (String, ContextElement) -> String) + "]"
}
