package app.coroutine

import kotlin.jvm.internal.Ref

// Stores each visited element in array at the next index.
class ContextArrayCopier(val array: Array<Context>, val index: Ref.IntRef, ): (Unit, ContextElement) -> Unit {
    override fun invoke(unused: Unit, element: ContextElement)
    {
        // Post-increment writes at the old index, so array needs one slot per visited element.
        val i = index.element++
        array[i] = element
    }

}
