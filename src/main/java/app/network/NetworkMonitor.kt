/*
 * Keeps one of three setups picked by the constructor: a system ConnectivityManager with a
 * MonitorCallback, an application Context with a MonitorReceiver, or a Viewport with an event
 * queue. In the queue setup, end() appends type-and-entry records to the Array held in
 * connectivityManager and drain() later delivers and empties them. The running flag blocks
 * re-entry into drain() in that setup and tracks registration for unregister() in the receiver
 * setup, so each method works only on an instance built by the matching constructor.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import app.callbacks.MonitorCallback
import app.receivers.MonitorReceiver
import app.receivers.ReceiverListener
import com.badlogic.gdx.utils.Array
import com.esotericsoftware.spine.AnimationState.AnimationStateListener as QueueListener
import com.esotericsoftware.spine.AnimationState.TrackEntry as AdRequestFactory
import com.esotericsoftware.spine.Event as QueueEvent

class NetworkMonitor {
    @JvmField
    val connectivityManager: Any

    @JvmField
    val receiver: Any

    @JvmField
    var running = false

    constructor(context: Context) {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        receiver = MonitorCallback(this, 1)
    }

    constructor(context: Context, handler: Handler?, listener: ReceiverListener?) {
        connectivityManager = context.applicationContext
        receiver = MonitorReceiver(this, handler, listener)
    }

    constructor(viewport: Viewport) {
        receiver = viewport
        connectivityManager = Array<Any?>()
    }

    /**
     * Delivers every queued event to the listeners. Each queued event is a type followed by an
     * entry; the sixth type also carries an event object.
     */
    fun drain() {
        // A drain() called from inside a listener returns at once and leaves delivery to the loop
        // already running.
        if (running) return

        running = true
        val options = receiver as Viewport
        val snapshot = options.listeners

        var i = 0
        @Suppress("UNCHECKED_CAST")
        val execute = connectivityManager as Array<Any?>
        // The bound is reread on every pass, so records that listeners add through end() during
        // delivery are handled in this same drain.
        while (i < execute.size) {
            val action = execute.get(i) as QueueEventType
            // Each record is a type slot followed by an entry slot, and offset points at the
            // entry.
            val offset = i + 1
            val arg = execute.get(offset) as AdRequestFactory
            // size is read before begin(), and every loop below calls exactly that many items; the
            // end() call below closes the pass for each record.
            val size = snapshot.size
            val items = snapshot.begin()
            when (action.ordinal) {
                0, 1 -> {
                    // Start (0) and interrupt (1); the entry's own listener runs first here too.
                    if (action.ordinal == 0) arg.listener?.start(arg) else arg.listener?.interrupt(arg)
                    for (n in 0 until size) {
                        if (action.ordinal == 0) (items[n] as QueueListener).start(arg) else (items[n] as QueueListener).interrupt(arg)
                    }
                }
                2 -> {
                    // An end is followed by the entry's dispose.
                    arg.listener?.end(arg)
                    for (n in 0 until size) {
                        (items[n] as QueueListener).end(arg)
                    }
                    arg.listener?.dispose(arg)
                    for (n in 0 until size) {
                        (items[n] as QueueListener).dispose(arg)
                    }
                    // The entry goes back to the pool only after both end and dispose have reached
                    // every listener.
                    options.entryPool.free(arg)
                }
                3 -> {
                    arg.listener?.dispose(arg)
                    for (n in 0 until size) {
                        (items[n] as QueueListener).dispose(arg)
                    }
                    options.entryPool.free(arg)
                }
                4 -> {
                    arg.listener?.complete(arg)
                    for (n in 0 until size) {
                        (items[n] as QueueListener).complete(arg)
                    }
                }
                5 -> {
                    // Example: with the type at 0 and the entry at 1, i becomes 2 to read the
                    // event, is reset to offset 1, and the i += 2 below moves it to 3, so this
                    // record spans three slots.
                    i += 2
                    val event = execute.get(i) as QueueEvent
                    arg.listener?.event(arg, event)
                    for (n in 0 until size) {
                        (items[n] as QueueListener).event(arg, event)
                    }
                    i = offset
                }
            }
            snapshot.end()
            i += 2
        }

        // Records are removed only after the whole loop, so their indices stay fixed while they
        // are delivered.
        execute.clear()
        running = false
    }

    /**
     * Queues an end event for the entry and marks the state as changed.
     */
    fun end(options: AdRequestFactory?) {
        @Suppress("UNCHECKED_CAST")
        val execute = connectivityManager as Array<Any?>
        // Two slots, type then entry, in the order drain() reads them.
        execute.add(QueueEventType.end)
        execute.add(options)
        (receiver as Viewport).changed = true
    }

    /**
     * Unregisters the receiver if it is registered.
     */
    fun unregister() {
        // Only the receiver setup stores a Context and a MonitorReceiver here; clearing running
        // afterwards keeps a second call from unregistering again.
        if (running) {
            (connectivityManager as Context).unregisterReceiver(receiver as MonitorReceiver)
            running = false
        }
    }
}
