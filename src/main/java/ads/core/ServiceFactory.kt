/*
 * Each enum constant is a zero-argument factory returning Any?, so a caller invokes a constant and
 * casts the result to the type it expects. No constant caches anything: each call repeats its
 * body, so a constant that builds an object builds a new one every time, while others return a
 * static property or the device API level. The executor constants start threads on every call, so
 * whoever invokes them owns the threads and their shutdown. VIDEO_REPLAY_LOG only logs and returns
 * Unit.
 */
package ads.core

import android.os.Build
import ordering.SortComparator
import org.json.JSONObject
import threads.NamedThreadFactory
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Implementing Function0 lets a constant be passed wherever a () -> Any? is expected and called as
 * CONSTANT().
 */
enum class ServiceFactory : Function0<Any?> {
    EMPTY {
        override fun invoke(): Any? {
            return ConfigStore.Default
        }
    },
    PLAYER_STATE {
        override fun invoke(): Any? {
            return PlayerState()
        }
    },
    PLAYER_CONTROLLER {
        override fun invoke(): Any? {
            return PlayerController()
        }
    },
    TRACK_SELECTOR {
        override fun invoke(): Any? {
            return MissionRow()
        }
    },
    LOAD_CONTROL {
        override fun invoke(): Any? {
            return TempFileUtils()
        }
    },
    RENDERER {
        override fun invoke(): Any? {
            return GameClient()
        }
    },
    CONFIG {
        override fun invoke(): Any? {
          return SdkConfig.instance
        }
    },
    /**
     * Returns Build.VERSION.SDK_INT boxed as an Int, as SDK_VERSION_INFO, BITRATE_MONITOR and
     * SDK_LEVEL also do.
     */
    SDK_VERSION {
        override fun invoke(): Any? {
            return Build.VERSION.SDK_INT
        }
    },
    SDK_VERSION_INFO {
        override fun invoke(): Any? {
            return Build.VERSION.SDK_INT
       }
    },
    RECORDER {
        override fun invoke(): Any? {
           return RewardRow()
        }
    },
    CAPTURE_SESSION {
        override fun invoke(): Any? {
            return UrlParser()
        }
    },
    VIDEO_REPLAY {
        override fun invoke(): Any? {
            return VideoReplay()
        }
    },
    VIDEO_REPLAY_LOG {
        override fun invoke(): Any? {
           Logger.error("Video replay command is run", null)
           // Returning Unit instead of null gives callers a non-null result even though nothing is
           // built.
           return Unit
        }
    },
    RECORD_STATE {
        override fun invoke(): Any? {
            return RecordState()
        }
    },
    BITRATE_MONITOR {
        override fun invoke(): Any? {
           return Build.VERSION.SDK_INT
        }
    },
    ANALYTICS_EVENTS {
        override fun invoke(): Any? {
           return JSONObject()
        }
    },
    NETWORK_CLIENT {
        override fun invoke(): Any? {
            return LoaderConstructorRef.constructorRef
        }
    },
    SERVICE_LOCATOR {
        override fun invoke(): Any? {
            return HandlerConstructorRef.constructorRef
        }
    },
    APP_STATE {
        override fun invoke(): Any? {
            return ReplayData.instance
        }
    },
    SDK_LEVEL {
        override fun invoke(): Any? {
           return Build.VERSION.SDK_INT
        }
    },
    /**
     * The result is a List whose length is the sum of the eight enums' sizes. For example, if
     * SessionEvent has 3 constants, index 3 holds the first ImpressionEvent.
     */
    CODEC_LIST {
        override fun invoke(): Any? {
            // All constants of these enums, in this order, as one list
            return arrayOf(
                SessionEvent.values().toList().toTypedArray(),
                ImpressionEvent.values().toList().toTypedArray(),
                MatchScreen.values().toList().toTypedArray(),
                CacheEvent.values().toList().toTypedArray(),
                TurnGauge.values().toList().toTypedArray(),
                RuleTabListener.values().toList().toTypedArray(),
                ClickEvent.values().toList().toTypedArray(),
                LoadEvent.values().toList().toTypedArray()
            ).flatMap { it.asList() }
        }
    },
    DISK_CACHE {
        override fun invoke(): Any? {
           // Two core threads. Prestarting them starts both threads now instead of on the first
           // task, so each call leaves two threads running until the executor is shut down.
           val executor: ThreadPoolExecutor = ScheduledThreadPoolExecutor(2, NamedThreadFactory("CBAsync-"))
           executor.prestartAllCoreThreads()
           return executor
        }
    },
    MEMORY_CACHE {
        override fun invoke(): Any? {
            // Core and max are both 4, so the 10-second keep-alive never applies. The
            // PriorityBlockingQueue is unbounded and has no comparator, so extra tasks wait in the
            // queue, no fifth thread is created, and queued tasks must implement Comparable or
            // offering them throws ClassCastException.
            val executor = ThreadPoolExecutor(
                4, 4, 10L, TimeUnit.SECONDS, PriorityBlockingQueue<Runnable>()
            )
            executor.prestartAllCoreThreads()
            return executor
        }
    },
    CONCURRENT_MAP {
        override fun invoke(): Any? {
            // Keys are typed Any?, but ConcurrentHashMap still rejects null keys and values with
            // NullPointerException.
            return ConcurrentHashMap<Any?, Any>()
        }
    },
    SCHEDULER {
        override fun invoke(): Any? {
           return ConcurrentHashMap<String, Any>()
        }
    },
    EXECUTOR {
        override fun invoke(): Any? {
            return ConfigModel()
        }
    },
    TASK_QUEUE {
        override fun invoke(): Any? {
           return TaskQueue()
        }
    },
    SORTED_SET {
        override fun invoke(): Any? {
            return AdSessionFactory()
        }
    },
    BUFFER_CONFIG {
        override fun invoke(): Any? {
            // The value is read and discarded, so only the access itself happens before the set is
            // built.
            @Suppress("UNUSED_VARIABLE")
            val policy = OrderingPolicy.instance
            // The set keeps one element for each group that the comparator reports as equal, so a
            // later duplicate is dropped from an add.
            return TreeSet<Any?>(SortComparator(29))
        }
    },
    PLAYBACK_LOAD_CONTROL {
        override fun invoke(): Any? {
            // Validate the buffer durations before building the load control
            l3.i_2.a(500, 0, "bufferForPlaybackMs", "0")
            l3.i_2.a(500, 0, "bufferForPlaybackAfterRebufferMs", "0")
            l3.i_2.a(500, 500, "minBufferMs", "bufferForPlaybackMs")
            l3.i_2.a(500, 500, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
            l3.i_2.a(50000, 500, "maxBufferMs", "minBufferMs")
            return l3.i_2(d4.p_2(), 500, 50000, 500, 500)
        }
    };
}
