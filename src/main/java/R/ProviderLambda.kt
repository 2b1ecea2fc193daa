/*
 * Builds one of several SDK values on demand, choosing by the integer kind and reading its three
 * untyped slots as whatever that kind expects. Kinds 0 to 2 send a callback and a value to an
 * executor as a DeferredTask, and kind 1 logs a warning first. Kinds 3, 4, 7, 8 and the fallback
 * build request, payload and loader objects from the module objects held in the slots. Kind 5
 * gathers lazy providers into a ComponentBundle, and kind 6 hands rendering setup to a function
 * object. Each call to invoke builds its result again, and a slot of the wrong type fails with a
 * ClassCastException when invoke runs, not when the object is built.
 */
package R

import B.DeferredTask
import J8.ArenaScrollPane
import kotlin.jvm.functions.Function0
import M.ResultCallback
import O0.RigidBody
import T0.LazyFactory
import android.util.Log
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import kotlin.jvm.internal.Lambda
import ads.core.AndroidModule
import ads.core.ApplicationModule
import ads.core.ComponentBundle
import ads.core.ConfigStore
import ads.core.ConsentStore
import ads.core.DeviceInfoProvider
import ads.core.ExecutorModule
import ads.core.IdentityProvider
import ads.core.LazyProviderLambda
import ads.core.LoaderConfig
import ads.core.LoaderModule
import ads.core.PayloadBuilder
import ads.core.PayloadModule
import ads.core.PayloadOption
import ads.core.PayloadReader
import ads.core.PayloadRecorder
import ads.core.PayloadSettings
import ads.core.PayloadState
import ads.core.Renderer
import ads.core.RendererModule
import ads.core.RendererOptions
import ads.core.RequestBodyBuilder
import ads.core.RequestHandler
import ads.core.RequestScheduler
import ads.core.ResourceLoader
import ads.core.SdkInitializer
import ads.core.SdkModule
import ads.core.TimeSource
import ads.core.TrackingModule
import ads.core.TrackingProviderLambda

/**
 * Zero-argument function (arity 0 passed to Lambda) whose first, second and third slots change
 * meaning with kind, so a new kind must match the casts in its own branch.
 */
class ProviderLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    // Selects which provider body invoke() runs.
    val kind: Int
) : Lambda<Any>(0), Function0<Any> {

    /**
     * Reorders its arguments into the slots that kind 1 reads: executor into first, callback into
     * second and error into third.
     */
    constructor(error: Exception, executor: Executor, callback: ResultCallback) : this(executor, callback, error, 1)

    /**
     * Returns Unit for the executor kinds 0 to 2 and a newly built object for every other kind.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val ref = third
                val callback = second as ResultCallback
                // Kinds 0, 1 and 2 differ only in the integer tag given to DeferredTask (24, 25,
                // 26) and in logging, so the callback runs on the given executor rather than on
                // the caller's thread.
                val task = DeferredTask(24, callback, ref)
                (first as Executor).execute(task)
                return Unit
            }
            1 -> {
                val error = third as Exception
                // Logs before dispatch, so the warning appears even if the executor rejects the
                // task.
                Log.w("PlayServicesImpl", "During clear credential sign out failed with $error")
                val callback = second as ResultCallback
                val task = DeferredTask(25, callback, error)
                (first as Executor).execute(task)
                return Unit
            }
            2 -> {
                val callback = second as ResultCallback
                val result = third
                val task = DeferredTask(26, callback, result)
                (first as Executor).execute(task)
                return Unit
            }
            3 -> {
                // The scheduled executor and time source are read through the modules' value
                // properties, while the queue, network service, session store and config reference
                // come from module methods.
                val executorService = (first as ExecutorModule).scheduledExecutor.value as ScheduledExecutorService
                val module = second as ApplicationModule
                val requestQueue = module.requestQueue()
                val networkService = module.networkService()
                val sessionStore = module.sessionStore()
                val reference = module.configReference()
                val timeSource = module.timeSource.value as TimeSource
                val eventTracker = (third as TrackingModule).eventTracker()
                return RequestScheduler(executorService, requestQueue, networkService, sessionStore, reference, timeSource, eventTracker)
            }
            4 -> {
                val androidModule = first as AndroidModule
                val context = androidModule.context
                val module = second as ApplicationModule
                val deviceInfo = module.deviceInfoProvider.value as DeviceInfoProvider
                val sessionStore = module.sessionStore()
                val reference = module.configReference()
                val preferences = androidModule.sharedPreferences()
                val timeSource = module.timeSource.value as TimeSource
                val consentStore = module.consentStore.value as ConsentStore
                val configStore = module.configStore.value as ConfigStore
                val payloadBuilder = (third as PayloadModule).payloadBuilder.value as PayloadBuilder
                val identityProvider = module.identityProvider.value as IdentityProvider
                // The tenth argument is passed as null. The rest come from the Android,
                // application and payload modules in the order the constructor takes them.
                return RequestBodyBuilder(context, deviceInfo, sessionStore, reference, preferences, timeSource, consentStore, configStore, payloadBuilder, null, identityProvider)
            }
            5 -> {
                val trackingModule = second as TrackingModule
                // Builds six wrapped providers: four from the tracking module (variants 0 to 3)
                // and two from the source lazy (variants 2 and 3).
                val lazy0 = LazyFactory.create(TrackingProviderLambda(trackingModule, 0))
                val source = third as Lazy<*>
                val lazy1 = LazyFactory.create(LazyProviderLambda(source, 2))
                val lazy2 = LazyFactory.create(LazyProviderLambda(source, 3))
                val lazy3 = LazyFactory.create(TrackingProviderLambda(trackingModule, 1))
                val lazy4 = LazyFactory.create(TrackingProviderLambda(trackingModule, 2))
                val lazy5 = LazyFactory.create(TrackingProviderLambda(trackingModule, 3))
                val given = first as Lazy<*>
                // Argument order differs from creation order: the source variant 3 provider goes
                // first, the tracking variant 0 provider second, and the lazy passed in as first
                // goes fourth.
                return ComponentBundle(lazy2, lazy0, lazy1, given, lazy3, lazy4, lazy5)
            }
            6 -> {
                val module = second as RendererModule
                val factory = module.rendererFactory
                val options = third as RendererOptions
                // Delegates construction to the function object in first, passing the module both
                // as the factory's owner and on its own, and casts its result to Renderer.
                return (first as ArenaScrollPane).invoke(factory, module, options) as Renderer
            }
            7 -> {
                val preferences = (first as AndroidModule).sharedPreferences()
                val eventTracker = (second as TrackingModule).eventTracker()
                // One store, built from shared preferences and the event tracker, is shared by the
                // recorder and both readers, so they all work on the same persisted data.
                val store = RigidBody(preferences, eventTracker)
                val recorder = PayloadRecorder(store, eventTracker)
                val reader = PayloadReader(store)
                val handler = RequestHandler()
                val secondReader = PayloadReader(store)
                val payloadModule = third as PayloadModule
                val settings = payloadModule.payloadSettings.value as PayloadSettings
                val state = payloadModule.payloadState.value as PayloadState
                val tag = payloadModule.payloadTag.value as String
                val builder = PayloadBuilder(recorder, reader, handler, secondReader, settings, state)
                // The option is set after construction, so it is not passed through the
                // PayloadBuilder constructor.
                builder.option = PayloadOption(2)
                return builder
            }
            8 -> {
                val sdkInitializer = (first as SdkModule).sdkInitializer.value as SdkInitializer
                val module = second as ApplicationModule
                val networkService = module.networkService()
                val requestBodyBuilder = module.requestBodyBuilder()
                val eventTracker = (third as TrackingModule).eventTracker()
                // Returns a RequestHandler built with no arguments, so the values fetched above
                // are not passed to it.
                return RequestHandler()
            }
            else -> {
                // Fallback for any kind outside 0 to 8, including negative values, and always
                // builds a ResourceLoader from the Android, application and loader modules.
                val androidModule = first as AndroidModule
                val context = androidModule.context
                val storage = androidModule.storageManager.value as ads.core.StorageManager
                val module = second as ApplicationModule
                val deviceInfo = module.deviceInfoProvider.value as DeviceInfoProvider
                val reference = module.configReference()
                val loaderConfig = (third as LoaderModule).loaderConfig.value as LoaderConfig
                return ResourceLoader(context, storage, deviceInfo, reference, loaderConfig)
            }
        }
    }
}
