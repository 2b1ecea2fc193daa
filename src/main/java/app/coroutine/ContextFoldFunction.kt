/*
 * Serves as the operation passed to fold over contexts. The merge branch keeps one element per key
 * and wraps any interceptor last, around elem and the rest of the context.
 */
package app.coroutine

// Kind 0 joins elements into text; any other kind adds an element to a context.
class ContextFoldFunction(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(a1: Any?, a2: Any?): Any? = when (kind) {
        0 -> {
            val acc = a1 as String
            val element = a2 as ContextElement
            if (acc.length == 0) element.toString() else "$acc, $element"
        }

        else -> {
            val acc = a1 as Context
            val elem = a2 as ContextElement
            var result: Context = elem
            // Dropping elem's key first makes a later element with the same key replace the
            // earlier one instead of appearing twice.
            val remaining = acc.minusKey(elem.key)
            if (remaining != EmptyContext) {
                val interceptor =
                    remaining[InterceptorKey] as ContinuationInterceptor?
                if (interceptor == null) {
                    result = CombinedContext(elem, remaining)
                } else {
                    val left = remaining.minusKey(InterceptorKey)
                    result = if (left == EmptyContext) {
                        CombinedContext(interceptor, result)
                    } else {
                        CombinedContext(interceptor, CombinedContext(elem, left))
                    }
                }
            }
            result
        }
    }
}
