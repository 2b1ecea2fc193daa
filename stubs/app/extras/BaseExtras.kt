// Stand-in for AndroidX Lifecycle's CreationExtras (androidx.lifecycle.viewmodel.CreationExtras): the extras map only.
package app.extras

abstract class BaseExtras {
    @JvmField
    val map: MutableMap<Any?, Any?> = LinkedHashMap()
}
