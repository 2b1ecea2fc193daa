/*
 * Builds one SDK component for each integer selector, drawing its dependencies from the shared
 * ComponentRegistry. Selector 0 builds the AppContext from the registry's application. Selectors 1
 * to 5 build the request factory, cache, session store, event tracker and controller. Selectors 6
 * to 8 return components the registry already holds. Any other value builds a ComponentGroup whose
 * three members are new providers with selectors 6, 7 and 8, wrapped in Kotlin lazy so each is
 * resolved only on first read.
 */
package ads.core

import control.SdkNotInitializedException
import kotlin.jvm.internal.Lambda

/** Creates the SDK component selected by [component] from the shared [container]. */
internal class ComponentProvider(private val container: ComponentRegistry, private val component: Int) : Lambda<Any?>(0), Function0<Any?>
{
    /**
     * Only 0 to 8 pick a named component; every other value, such as 9 or -1, falls through to the
     * ComponentGroup branch.
     */
    override fun invoke(): Any? = when (component) {
        0 -> {
            // A missing application is logged and then raises SdkNotInitializedException, so no
            // AppContext is built without one.
            val applicationContext = (container.application ?: run {
                Logger.error("Missing application. Cannot start Chartboost SDK.", null)
                throw SdkNotInitializedException(
                    "Chartboost SDK is not initialized, call Chartboost.initWithAppId first"
                )
            }).applicationContext
            // The application is read from the registry a second time here and goes through the
            // same failure path.
            AppContext(
                /* application = */ container.application ?: run {
                    Logger.error("Missing application. Cannot start Chartboost SDK.", null)
                    throw SdkNotInitializedException(
                        "Chartboost SDK is not initialized, call Chartboost.initWithAppId first"
                    )
                },
                /* applicationContext = */ applicationContext
            )
        }
        1 -> AdRequestFactory(
                /* appContext = */ container.appContext(),
                /* config = */ container.config.value as ConfigModel,
                /* session = */ container.sessionStore.value as SessionStore,
                /* componentGroup = */ container.componentGroup()
            )
        2 -> AdCache(
                /* appContext = */ container.appContext(),
                /* requestFactory = */ container.requestFactory()
            )
        3 -> SessionStore(
                /* appContext = */ container.appContext(),
                /* componentGroup = */ container.componentGroup()
            )
        4 -> EventTracker(
                /* appContext = */ container.appContext(),
                /* componentGroup = */ container.componentGroup()
            )
        5 -> AdController(
                /* appContext = */ container.appContext(),
                /* config = */ container.config.value as ConfigModel,
                /* requestFactory = */ container.requestFactory(),
                /* cache = */ container.adCache.value as AdCache,
                /* componentGroup = */ container.componentGroup()
            )
        // The group branch below passes these three selectors to its lazy providers, so a group
        // never resolves its members while it is being built.
        6 -> container.appContext()
        7 -> container.requestFactory()
        8 -> (container.sessionStore.value as SessionStore).adUnit.value as AdUnit
        else -> ComponentGroup(
                /* appContext = */ lazy(ComponentProvider(/* container = */ container, /* component = */ 6)),
                /* requestFactory = */ lazy(ComponentProvider(/* container = */ container, /* component = */ 7)),
                /* cache = */ lazy(ComponentProvider(/* container = */ container, /* component = */ 8))
            )
    }
}
