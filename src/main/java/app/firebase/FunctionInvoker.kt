/*
 * A function reference whose invoke behaviour is chosen by caseIndex. Cases 0 to 2 test the
 * calling thread, 3 releases a VideoController receiver and returns Unit, and 4 always yields
 * true. Any other index checks connectivity through a ConnectivityChecker receiver. The other
 * constructor arguments pass unchanged to FunctionReferenceImpl.
 */
package app.firebase

import ads.core.ConnectivityChecker
import ads.core.Logger
import ads.core.VideoController
import android.os.Looper
import kotlin.jvm.internal.FunctionReferenceImpl as j_2

class FunctionInvoker(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, @JvmField val caseIndex: Int) : j_2(arity, receiver, owner, name, signature, flags), Function0<Any?> {

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val threadName = Thread.currentThread().name
                // True only when the thread name starts with this prefix, for example one ending
                // in "#3".
                return threadName.startsWith("Firebase Background Thread #")
            }
            1 -> {
                val threadName = Thread.currentThread().name
                return threadName.startsWith("Firebase Blocking Thread #")
            }
            2 -> {
                // True on any thread other than the main looper's.
                return !Looper.getMainLooper().isCurrentThread
            }
            3 -> {
                (receiver as VideoController).release()
                return Unit
            }
            4 -> {
                return true
            }
            else -> {
                // The receiver bound at construction must be a ConnectivityChecker here, or the
                // cast throws.
                val casting = receiver as ConnectivityChecker
                val result = casting.state.isConnected
                // Only a failed check is logged, and the result is returned either way.
                if (!result) {
                    Logger.log("Internet connection is not available.", null)
                }
                return result
            }
        }
    }
}
