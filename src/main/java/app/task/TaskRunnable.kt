/*
 * Lets one Runnable class stand for many different deferred calls: whoever creates it stores a
 * receiver, two arguments and an opcode, and run() later casts the three stored values to the
 * types that opcode's case expects and makes that call. Most cases pass the three values straight
 * to a static method. A few do more, such as flagging balls in a pool match, completing a
 * TaskCompletionSource after handling an Intent, or calling a client method through reflection
 * with a dynamic proxy as its listener. The fields are read-only, so running the same instance
 * twice repeats the same call.
 */
package app.task

import app.dispatch.CallCallback
import app.dispatch.CallDispatcher
import app.dispatch.PendingCall
import app.reflection.ClientWrapper
import app.reflection.ListenerHandler
import app.reflection.ParamsClientWrapper
import app.reflection.QueryRequest
import app.reflection.ReflectionUtils
import app.reflection.ResponseHandler
import app.service.AlarmManagerConnection
import report.ErrorReporter as CrashShieldHandler
import billiards.game.Ball
import app.support.LoadCallback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.applovin.impl.a1_2
import com.applovin.impl.d5_2
import com.applovin.impl.g4_2
import com.applovin.impl.l2_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.q0_2
import com.applovin.impl.q4_2
import com.applovin.impl.r4_2
import com.applovin.impl.s3_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.u0_2
import com.applovin.impl.x7_2
import com.applovin.impl.y1_2
import com.applovin.impl.z1
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinPostbackListener
import com.facebook.login.A_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.ironsource.c7_2
import com.ironsource.el
import com.ironsource.fn
import com.ironsource.hl
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.`q4_2$c`
import com.ironsource.sj
import com.ironsource.vj
import com.ironsource.wg
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo

import java.lang.reflect.Proxy
import java.util.LinkedHashSet
import java.util.concurrent.Executor

/**
 * A [Runnable] that performs one of several calls, chosen by [opcode], on its stored objects.
 */
class TaskRunnable(
    /**
     * The object the selected call works on.
     */
    @JvmField val receiver: Any?,

    /**
     * The first argument of the selected call.
     *
     * @see .run
     */
    @JvmField val firstArg: Any?,

    /**
     * The second argument of the selected call.
     *
     * @see .run
     */
    @JvmField val secondArg: Any?,

    /**
     * Selects the call made when this [Runnable] is executed.
     */
    @JvmField val opcode: Int
) : Runnable {

    /**
     * Every cast happens outside any try block, so a field of the wrong type, or null where a
     * non-null type is expected, throws out of run(); only the reflective cases catch and report
     * errors, and only for work inside their try blocks.
     */
    override fun run() {
        // Example: opcode 3 reaches OPCODE_PARAMS_CLIENT_WRAPPER, while any value outside 0 to 28,
        // such as 29 or -1, falls to the else branch.
        when (opcode) {
            OPCODE_DATABASEHELPER -> {
                val databaseHelper = receiver as AbstractPoolMatch
                @Suppress("UNCHECKED_CAST")
                val set = firstArg as LinkedHashSet<Byte>
                val sdlSimpleImpl = secondArg as Ball?
                for (mapId in set) {
                    // The && short-circuits, so secondArg is dereferenced only once some ball in
                    // the set has state 5; with a null secondArg and no such ball the loop ends
                    // without error. Example: set {3, 7}, both at state 5, secondArg.number 7
                    // gives one call, onPlayerEvent(3, -1).
                    if (databaseHelper.table.findParticleById(mapId.toInt()).state == 5
                        && mapId != sdlSimpleImpl!!.number
                    ) {
                        // Every matching ball except the cue ball in secondArg gets -1.
                        databaseHelper.listener.onPlayerEvent(mapId, -1)
                    }
                }
            }
            OPCODE_ALARMMANAGERCONNECTION -> {
                val intent = firstArg as Intent?
                @Suppress("UNCHECKED_CAST")
                val taskCompletionSource = secondArg as TaskCompletionSource<Void>?
                val alarmManagerConnection = receiver as AlarmManagerConnection?
                try {
                    // A null receiver fails here, inside the try, so the finally block still runs.
                    alarmManagerConnection!!.handleIntent(intent)
                } finally {
                    // The task is completed with a null result whether or not handleIntent threw;
                    // an exception from handleIntent still leaves run() after this line.
                    taskCompletionSource!!.setResult(null)
                }
            }
            OPCODE_CLIENT_WRAPPER -> {
                val obj = receiver as ClientWrapper
                val `object` = firstArg as QueryRequest
                val runnable = secondArg as Runnable
                // If the ClientWrapper class is already flagged, the run does nothing at all, and
                // the Runnable in secondArg is never passed on.
                if (CrashShieldHandler.isCrashing(ClientWrapper::class.java)) {
                    return
                }
                try {
                    // The proxy implements listenerClass and sends every call made on it to a
                    // ResponseHandler holding the wrapper, the request and the Runnable. A null
                    // listenerClass fails here and is caught by the outer catch.
                    val networkViewObject = Proxy.newProxyInstance(
                        obj.listenerClass!!.classLoader,
                        arrayOf<Class<*>?>(obj.listenerClass),
                        ResponseHandler(
                            obj,
                            `object`,
                            runnable
                        )
                    )
                    // client stays null when obj is flagged or its getter throws, and the query
                    // below is still attempted with that null receiver.
                    var client: Any? = null
                    if (!CrashShieldHandler.isCrashing(obj)) {
                        try {
                            client = obj.client
                        } catch (e: Throwable) {
                            // Getter errors are reported against this wrapper instance, while
                            // errors anywhere else in the block go to the catch below and are
                            // reported against the ClientWrapper class.
                            CrashShieldHandler.handleThrowable(obj, e)
                        }
                    }
                    // Calls queryMethod on clientClass with client as receiver and the request's
                    // argument and the proxy as the two arguments.
                    ReflectionUtils.invokeMethod(
                        obj.clientClass, obj.queryMethod,
                        client, `object`.argument, networkViewObject
                    )
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(ClientWrapper::class.java, e)
                }
            }
            OPCODE_PARAMS_CLIENT_WRAPPER -> {
                val obj = receiver as ParamsClientWrapper
                val `object` = firstArg as QueryRequest
                val runnable = secondArg as Runnable
                if (CrashShieldHandler.isCrashing(ParamsClientWrapper::class.java)) {
                    return
                }
                try {
                    // Same proxy setup as OPCODE_CLIENT_WRAPPER, except the handler is a
                    // ListenerHandler given the request and Runnable in one array along with the
                    // value 1.
                    val networkViewObject = Proxy.newProxyInstance(
                        obj.listenerClass!!.classLoader,
                        arrayOf<Class<*>?>(obj.listenerClass),
                        ListenerHandler(
                            obj,
                            arrayOf<Any?>(`object`, runnable),
                            1
                        )
                    )
                    var client: Any? = null
                    if (!CrashShieldHandler.isCrashing(obj)) {
                        try {
                            client = obj.client
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(obj, e)
                        }
                    }
                    // If any of the three steps below throws, the error is reported for obj,
                    // params stays null, and the query still runs with null.
                    var params: Any? = null
                    if (!CrashShieldHandler.isCrashing(obj)) {
                        try {
                            // The builder comes from newBuilderMethod on paramsClass with a null
                            // receiver; the next step calls setArgumentMethod on that builder with
                            // the request's argument, and the last calls buildMethod on the
                            // configured result.
                            val builder = ReflectionUtils.invokeMethod(obj.paramsClass, obj.newBuilderMethod, null)
                            val configured = ReflectionUtils.invokeMethod(
                                obj.paramsBuilderClass, obj.setArgumentMethod,
                                builder, `object`.argument
                            )
                            params = ReflectionUtils.invokeMethod(obj.paramsBuilderClass, obj.buildMethod, configured)
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(obj, e)
                        }
                    }
                    // Unlike OPCODE_CLIENT_WRAPPER, the query receives the built params object
                    // instead of the raw argument.
                    ReflectionUtils.invokeMethod(
                        obj.clientClass, obj.queryMethod,
                        client, params, networkViewObject
                    )
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(ParamsClientWrapper::class.java, e)
                }
            }
            // Here receiver is the PendingCall, firstArg is the dispatcher that receives its id
            // and payload, and secondArg is handed through as the callback, which may be null.
            OPCODE_PENDING_CALL -> {
                val fileView = receiver as PendingCall
                val namespaceName = fileView.id
                (firstArg as CallDispatcher).dispatch(
                    namespaceName,
                    fileView.payload,
                    secondArg as CallCallback?
                )
            }
            // From here through OPCODE_Z1_A2 each case passes the three fields, receiver first, to
            // a static method; casts marked with ? let null through, so any null handling rests
            // with the called method.
            OPCODE_A1O_A1 -> {
                a1_2.c(
                    receiver as a1_2?,
                    firstArg as com.applovin.impl.sdk.ad.b_2?,
                    secondArg as LoadCallback?
                )
            }
            OPCODE_A1O_A2 -> {
                @Suppress("UNCHECKED_CAST")
                a1_2.a(receiver as a1_2?, firstArg as MutableList<Any?>?, secondArg as LoadCallback?)
            }
            OPCODE_ACO_A1 -> {
                com.applovin.impl.adview.a_2.m(
                    receiver as com.applovin.impl.adview.a_2?,
                    firstArg as String?,
                    secondArg as String?
                )
            }
            OPCODE_D5C_A1 -> {
                d5_2.e(receiver as d5_2?, firstArg as r4_2?, secondArg as q4_2.a_2?)
            }
            OPCODE_G4O_A1 -> {
                g4_2.a(receiver as g4_2?, firstArg as Executor?, secondArg as g4_2.b_2?)
            }
            OPCODE_MAXREVIEW_A1 -> {
                // Unlike its neighbours, this case casts receiver and firstArg to non-null types,
                // so a null in either fails the cast before the call.
                l2_2.B(receiver as MaxAdReviewListener, firstArg as String, secondArg as MaxAd?)
            }
            OPCODE_MAVIA_A2 -> {
                MaxAdViewImpl.m(
                    receiver as MaxAdViewImpl?,
                    firstArg as com.applovin.impl.mediation.ads.a_2.a_3?,
                    secondArg as com.applovin.impl.mediation.d_2.b_2?
                )
            }
            OPCODE_MFAIBA_A2 -> {
                MaxFullscreenAdImpl.b_2.a(
                    receiver as MaxFullscreenAdImpl.b_2?,
                    firstArg as String?,
                    secondArg as MaxError?
                )
            }
            OPCODE_S3_A1 -> {
                s3_2.d(receiver as s3_2?, firstArg as String?, secondArg as Runnable?)
            }
            OPCODE_S3_A2 -> {
                @Suppress("UNCHECKED_CAST")
                s3_2.g(receiver as s3_2?, firstArg as View?, secondArg as MutableList<Any?>?)
            }
            OPCODE_SDK_A1 -> {
                com.applovin.impl.sdk.network.b_2.e(
                    receiver as com.applovin.impl.sdk.network.b_2?,
                    firstArg as com.applovin.impl.sdk.network.d_2?,
                    secondArg as AppLovinPostbackListener?
                )
            }
            OPCODE_UTILS_A1 -> {
                ImageViewUtils.g(receiver as com.applovin.impl.sdk.j_2?, firstArg as Bitmap?, secondArg as ImageView?)
            }
            OPCODE_UNITYAD_A1 -> {
                u0_2.b(receiver as u0_2?, firstArg as q0_2?, secondArg as Activity?)
            }
            OPCODE_X7_A1_A1 -> {
                x7_2.f(
                    receiver as x7_2?,
                    firstArg as com.applovin.impl.sdk.network.e_2?,
                    secondArg as AppLovinPostbackListener?
                )
            }
            OPCODE_Z1_A2 -> {
                @Suppress("UNCHECKED_CAST")
                z1.b(receiver as z1?, firstArg as y1_2?, secondArg as MutableList<Any?>?)
            }
            OPCODE_FB_AL -> {
                val applicationClient = receiver as com.facebook.login.b_2
                val activity = firstArg as com.facebook.login.p_2
                val bundle = secondArg as Bundle?
                try {
                    // i runs first; t then gets the bundle with a null third argument.
                    applicationClient.i(activity, bundle)
                    applicationClient.t(activity, bundle, null)
                } catch (e: com.facebook.n_2) {
                    // An n_2 from i or from the first t call leads to a second t call with a null
                    // bundle and the caught exception.
                    applicationClient.t(activity, null, e)
                }
            }
            OPCODE_FB_AL_FILTER -> {
                val applicationClient = receiver as A_2
                val activity = firstArg as com.facebook.login.p_2
                val bundle = secondArg as Bundle?
                try {
                    // i runs first, then p with the same activity and bundle.
                    applicationClient.i(activity, bundle)
                    applicationClient.p(activity, bundle)
                } catch (e: com.facebook.u_2) {
                    // u_2 is caught before n_2, so a u_2 always takes this branch; o gets values
                    // read from its a field.
                    val result2 = e.a
                    applicationClient.o(
                        activity, result2.d,
                        result2.a(), result2.b.toString()
                    )
                } catch (e: com.facebook.n_2) {
                    // For n_2, o gets only the activity and the exception message, with null in
                    // the other two places.
                    applicationClient.o(activity, null, e.message, null)
                }
            }
            // From here to the else branch each case again passes receiver, firstArg and secondArg
            // in that order to a static method, but most casts are to non-null types, so a null in
            // those fields fails before the call.
            OPCODE_CONTROLWILLSHOWAD -> {
                val iS = receiver as c7_2
                val unityAdsShowError = firstArg as sj
                val it = secondArg as wg
                c7_2.b(iS, unityAdsShowError, it)
            }
            OPCODE_D5C_AL -> {
                val impressionDataListener = receiver as com.ironsource.d5_2
                val unityAdsShowFailure = firstArg as ImpressionDataListener
                val impressionData = secondArg as ImpressionData
                com.ironsource.d5_2.b(impressionDataListener, unityAdsShowFailure, impressionData)
            }
            OPCODE_EL_COM_AL_IMPRESSION -> {
                val levelPlayAdInfo = receiver as LevelPlayAdInfo
                val levelPlayAdError = firstArg as LevelPlayAdError
                val levelPlayNativeAd = secondArg as el
                el.q(levelPlayAdInfo, levelPlayAdError, levelPlayNativeAd)
            }
            OPCODE_FN_COM_AL_NATIVE -> {
                val iOAdapterNativeAd = receiver as fn
                val adapterNativeAdData = firstArg as AdapterNativeAdData?
                val layoutId = secondArg as AdapterNativeAdViewBinder?
                fn.Q(iOAdapterNativeAd, adapterNativeAdData, layoutId)
            }
            OPCODE_HL_COM_AL_ISAPI -> {
                val iSAdSessionStorage = receiver as hl
                // firstArg is cast only at the call, and to a nullable LevelPlayAdError, so null
                // passes there while receiver and secondArg must be non-null.
                val unityAdsShowError = firstArg
                val levelPlayAdInfo = secondArg as LevelPlayAdInfo
                hl.i(iSAdSessionStorage, unityAdsShowError as LevelPlayAdError?, levelPlayAdInfo)
            }
            OPCODE_HL_COM_AL_ERROR_MESSAGE -> {
                // In this case receiver holds an Activity and the hl instance is carried in
                // firstArg, followed by a String.
                val unityAdsShowError = receiver as Activity
                val reactEditText = firstArg as hl
                val adUnitId = secondArg as String
                hl.q(unityAdsShowError, reactEditText, adUnitId)
            }
            OPCODE_G4O_COM_AL -> {
                val iSBannerAdapter = receiver as com.ironsource.q4_2
                val loadId = firstArg as String
                val containerLayout = secondArg as com.ironsource.q4_2.d_2
                `q4_2$c`.b(iSBannerAdapter, loadId, containerLayout)
            }
            else -> {
                // Reached by opcode 29 and above, by negative values and by nothing in 0 to 28;
                // receiver must be a non-null InitRequest, while the Context and InitListener may
                // be null.
                val unityAdsInitializationError = receiver as InitRequest
                val unityAdsInitializationError2 = firstArg as Context?
                val onAppStartListener = secondArg as InitListener?
                vj.d(unityAdsInitializationError, unityAdsInitializationError2, onAppStartListener)
            }
        }
    }

    /**
     * These constants are private, so code outside the class passes raw numbers to the
     * constructor; each value from 0 to 28 has its own case in run().
     */
    companion object {
        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_DATABASEHELPER: Int = 0

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_ALARMMANAGERCONNECTION: Int = 1

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_CLIENT_WRAPPER: Int = 2

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_PARAMS_CLIENT_WRAPPER: Int = 3

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_PENDING_CALL: Int = 4

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_A1O_A1: Int = 5

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_A1O_A2: Int = 6

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_ACO_A1: Int = 7

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_D5C_A1: Int = 8

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_G4O_A1: Int = 9

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_MAXREVIEW_A1: Int = 10

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_MAVIA_A2: Int = 11

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_MFAIBA_A2: Int = 12

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_S3_A1: Int = 13

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_S3_A2: Int = 14

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_SDK_A1: Int = 15

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_UTILS_A1: Int = 16

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_UNITYAD_A1: Int = 17

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_X7_A1_A1: Int = 18

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_Z1_A2: Int = 19

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_FB_AL: Int = 20

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_FB_AL_FILTER: Int = 21

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_CONTROLWILLSHOWAD: Int = 22

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_D5C_AL: Int = 23

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_EL_COM_AL_IMPRESSION: Int = 24

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_FN_COM_AL_NATIVE: Int = 25

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_HL_COM_AL_ISAPI: Int = 26

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_HL_COM_AL_ERROR_MESSAGE: Int = 27

        /**
         * Opcode for the corresponding type of [Runnable].
         */
        private const val OPCODE_G4O_COM_AL: Int = 28
    }
}
