/*
 * Maps one untyped argument to a newly built object, with the integer kind fixed at construction
 * choosing the branch that invoke runs. The companion holds one preset instance for each kind from
 * 0 to 13, and each has arity 1. Each branch casts its argument to the type it expects, so a wrong
 * argument type throws ClassCastException before anything is built. Some kinds build the same
 * thing: 4 and 7 both make a ContextComponent, and 8 and 9 both make a FileCache.
 */
package ads.core

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.webkit.WebChromeClient
import kotlin.jvm.internal.Lambda
import org.json.JSONObject
import java.io.InputStream
import java.net.URL

/**
 * Single-argument factories; [kind] selects which one [invoke] runs.
 */
class ComponentFactory(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    /**
     * Fourteen shared instances, kinds 0 through 13, so a caller selects a factory by field rather
     * than by number.
     */
    companion object {
        @JvmField
        val configLoader = ComponentFactory(1, 0)

        @JvmField
        val impressionControllerFactory = ComponentFactory(1, 1)

        @JvmField
        val clickHandlerFactory = ComponentFactory(1, 2)

        @JvmField
        val completeHandlerFactory = ComponentFactory(1, 3)

        @JvmField
        val contextComponentFactory = ComponentFactory(1, 4)

        @JvmField
        val webChromeClientFactory = ComponentFactory(1, 5)

        @JvmField
        val jsonParser = ComponentFactory(1, 6)

        @JvmField
        val contextComponentProvider = ComponentFactory(1, 7)

        @JvmField
        val fileCacheFactory = ComponentFactory(1, 8)

        @JvmField
        val fileCacheProvider = ComponentFactory(1, 9)

        @JvmField
        val cacheConfigFactory = ComponentFactory(1, 10)

        @JvmField
        val contextInfoFactory = ComponentFactory(1, 11)

        @JvmField
        val urlParser = ComponentFactory(1, 12)

        @JvmField
        val bitmapDecoder = ComponentFactory(1, 13)
    }

    /**
     * Every branch returns a fresh object. Kinds that match no branch fall through to the bitmap
     * decoder at the end.
     */
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val component = o as AppContext
                // A missing key yields the "{}" default, and a null result is also replaced by
                // "{}". Only text that is not valid JSON reaches the catch, which logs it and
                // substitutes an empty JSONObject, so Config is built in every case.
                val config = try {
                    JSONObject(component.sharedPreferences().getString("config", "{}") ?: "{}")
                } catch (e: Exception) {
                    Logger.error("Error reading config from shared preferences", e)
                    JSONObject()
                }
                Config(config)
            }

            // Kinds 1, 2 and 3 all take an ImpressionDependency and pass different subsets of its
            // fields to their constructors.
            1 -> {
                val dependency = o as ImpressionDependency
                ImpressionController(
                    dependency.adUnit, dependency.adTraits, dependency.viewProtocol, dependency.uiScope,
                    dependency.templateLoader, dependency.orientation, dependency.displayView,
                    dependency.renderer, dependency.adView
                )
            }

            2 -> {
                val dependency = o as ImpressionDependency
                ImpressionClickHandler(
                    dependency.adUnit, dependency.impressionCallback, dependency.backgroundScope,
                    dependency.adView
                )
            }

            3 -> {
                val dependency = o as ImpressionDependency
                ImpressionCompleteHandler(
                    dependency.adUnit, dependency.location, dependency.impressionCallback, dependency.adView,
                    dependency.callbackView, dependency.appRequest, dependency.downloader, dependency.renderer,
                    dependency.eventTracker
                )
            }

            4 -> {
                ContextComponent(o as Context)
            }

            // The cast only requires the argument to be a View. The WebChromeClient is built
            // without it.
            5 -> {
                o as View
                WebChromeClient()
            }

            // Throws org.json.JSONException if the string is not valid JSON.
            6 -> {
                JSONObject(o as String)
            }

            7 -> {
                ContextComponent(o as Context)
            }

            8 -> {
                FileCache(o as Context)
            }

            9 -> {
                FileCache(o as Context)
            }

            // The argument must be a FileCache, but CacheConfig is built with no arguments.
            10 -> {
                o as FileCache
                CacheConfig()
            }

            11 -> {
                ContextInfo(o as Context)
            }

            // The java.net.URL constructor throws MalformedURLException for a string it cannot
            // parse, for example one with no protocol.
            12 -> {
                URL(o as String)
            }

            else -> {
                // Reached for kind 13 and for any kind outside 0 to 12. BitmapFactory.decodeStream
                // returns null when the stream cannot be decoded, and it does not close the
                // stream.
                BitmapFactory.decodeStream(o as InputStream)
            }
        }
    }
}
