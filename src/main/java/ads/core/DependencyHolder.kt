/*
 * Holds three Kotlin lazy values, each built on the first read of its value. The default
 * synchronized mode runs each initializer at most once.
 */
package ads.core

import initializers.HolderInitializer

class DependencyHolder (
    androidComponent: AppContext,
    applicationComponent: AdRequestFactory
) {
    val controllerLazy: Lazy<Any?> = lazy(ComponentInitializer(androidComponent, applicationComponent, 2))

    val settingsLazy: Lazy<Any?> = lazy(Initializers.settingsInitializer)
    val servicesLazy: Lazy<Any?> = lazy(HolderInitializer(this, 14))
}
