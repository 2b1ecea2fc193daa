/*
 * Implements w_2 by building a ClientState from nine arguments in a fixed order. The untyped
 * arguments are cast to the constructor's parameter types, so an argument of the wrong type throws
 * ClassCastException.
 */
package ads.core

import J8.w_2
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicReference

class LoaderConstructorRef(c: Class<*>) :
    w_2 {
    /**
     * One shared instance, created with ClientState's class.
     */
    companion object {
        @JvmField
        val constructorRef = LoaderConstructorRef(ClientState::class.java)
    }

    /**
     * Takes the same arguments in the same order as HandlerConstructorRef.d, but builds a
     * ClientState instead of an AdHandler.
     */
    override fun d(
        adTypeInfo: Any?,
        view: Any?,
        uiPoster: Any?,
        reference: AtomicReference<*>,
        executor: Any?,
        requester: Any?,
        tracker: Any?,
        monitor: Any?,
        eventTracker: EventTracker
    ): Any {
        return ClientState(adTypeInfo as AdTypeInfo, view as AdView2, uiPoster as UiPoster, reference,
            executor as ScheduledExecutorService, requester as AdRequester, tracker as ContentTracker,
            monitor as ConnectionMonitor, eventTracker
        )
    }
}
