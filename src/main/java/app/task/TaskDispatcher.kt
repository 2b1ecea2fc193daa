/*
 * Packs a kind code and two untyped references into one object that serves as a callback for many
 * interfaces, casting first and second to whatever each callback expects. Methods shared by
 * several interfaces branch on kind, so an instance only works for the callbacks whose kind
 * matches how it was built; the other callbacks use first and second directly. Playback metrics
 * span two methods: invoke stores a pending video, audio or text format on the MetricsReporter,
 * and accept later reports it once the reporter accepts its session, alongside error, network and
 * state events. The event-store callbacks load, enrich and delete stored events in SQLite, while
 * handle parses JSON entries into game and chat objects, often counting them in an IntBox passed
 * as second.
 */
package app.task

import app.work.AdSessionConfig as RewardedAdLoader
import ads.RewardedManager
import app.analytics.AnalyticsCollector
import app.ads.dispatch.CacheKey
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.NetworkEvent
import app.analytics.MetricsReporter
import app.analytics.SessionRecord
import app.collections.ArrayMapBase
import app.audio.SinkInitException
import app.audio.SinkWriteException
import app.codec.CodecFailure
import app.codec.CodecInitFailure
import android.media.metrics.PlaybackStateEvent
import app.collect.CollectionChecks
import app.collect.FixedCollection
import app.collect.FixedList
import app.collect.ListSizing
import app.work.RigidBody as ValueHolder
import app.components.ComponentBuilder
import app.components.ValueHandler as ComponentFactory
import app.download.DownloadInfo
import app.download.DownloadWorker
import app.drm.SchemeInitData as DrmInitInfo
import app.drm.DrmKeysException
import app.drm.DrmLicenseException
import app.drm.ErrorCodeException
import app.events.Priority
import app.files.FileReadyListener
import app.game2.ShopItem as Card
import app.game2.TimedStock as CardList
import app.game2.Branch as CardPack
import app.game2.CardItemFactory as CardRange
import app.game2.Cue
import app.game2.MissionBatch
import app.game2.InventoryItem as SavedItem
import app.game2.StatisticGoal
import app.game2.MissionData as StatisticGoalHolder
import app.math.Angles
import app.info.PlatformInfoKind
import metrics.DropReason
import app.messaging.JsonReader2 as ComponentContainer
import app.messaging.IntentReceiver
import app.messaging.TokenBroadcaster
import app.dispatch.IntBox
import app.model.IntPair
import app.dispatch.TaggedBoolean
import app.holder.AdHolder
import components.ComponentSource
import parsing.ParserException as ContentParseException
import app.player.PlayerCore as CueRequirement
import app.media.StreamFormat
import app.media.PlaybackError
import app.player.PlayerCore as PlaybackHost
import app.player.PlayerError
import app.player.TrackGroupState
import app.drm.request.UuidConstants
import app.replay.CardStack
import report.ErrorReporter
import app.scheduling.DatabaseFunction
import app.scheduling.MetadataEntry
import app.persistence.SQLiteEventStore
import app.persistence.StoredEvent
import app.signal.BiConsumerAction
import app.signal.SignalSource
import app.source.PlayerSetMessage
import app.source.MediaLoadData
import game.statistic.Statistic
import app.api.ValueProvider
import app.error.StringUtil
import app.game3.TowerSaver
import app.tracking.TrackingFlags
import app.tracking.TrackingTask
import app.trackselection.LanguageTrackInfo
import app.trackselection.SelectionParameters
import app.trackselection.TrackInfoFactory
import app.trackselection.VideoTrackInfo
import app.transport.TransportContext
import app.ui4.ProgressResponseHandler as ChannelListCallback
import app.ui4.RankingLoadHandler as ChatDetailPaneHolder
import app.ui4.ChatMessage
import app.ui4.ChatPanel as ChatScreen
import app.ui4.MatchDetailTable
import app.ui4.PlayerPanel
import app.ui4.LiveMatchPanel as PlayerPanelList
import app.ui4.PmHistoryHandler
import app.upstream.ConnectivityException
import app.upstream.ContentTypeException
import app.upstream.FileSourceException
import app.upstream.HttpStatusException
import app.upstream.NetworkDataException
import app.scheduling.DatabaseHelper as Uploader
import app.event.Consumer as EventConsumer
import app.event.EventFlags
import app.event.BiConsumerAction as FlagsListener
import util.ArraySearch as MediaUtil
import app.util.NetworkMonitor

import com.badlogic.gdx.utils.JsonValue
import com.facebook.K_2
import com.facebook.t_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Point
import android.media.DeniedByServerException
import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.system.ErrnoException
import android.system.OsConstants
import android.util.Log
import android.util.SparseArray

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Arrays
import java.util.LinkedList

/**
 * Holds the kind code and the two references that every callback casts; if kind and the argument
 * types do not match, the error shows up as a ClassCastException when the callback runs, not at
 * construction.
 */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : JsonValue.IterateHandler, OnCompleteListener<Any>, Continuation<Any, Any>, ComponentFactory,
    FileReadyListener, TrackInfoFactory, BiConsumerAction, ValueProvider, DatabaseFunction,
    OnUserEarnedRewardListener, FlagsListener, EventConsumer {

    /**
     * Builds the instance with kind 15 and stores holder and flag so that onUserEarnedReward can
     * pass them to RewardedManager.grantReward.
     */
    constructor(loader: RewardedAdLoader, holder: AdHolder, flag: TaggedBoolean) : this(15, holder, flag)

    /**
     * With kind 12, deletes the events whose ids are in second from the store owned by the
     * Uploader in first; any other kind records drop counts per key from a map in second. Both
     * branches return null, so callers get only the side effect.
     */
    override fun getValue(): Any? {
        when (kind) {
            12 -> {
                val store = (first as Uploader).eventStore as SQLiteEventStore
                val ids = second as Iterable<*>
                // An empty id collection would give an empty IN list, so the delete is skipped
                // entirely.
                if (ids.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + SQLiteEventStore.inClause(ids)
                    store.database.compileStatement(statement).execute()
                }
                return null
            }
            else -> {
                val uploader = first as Uploader
                // Each entry maps a String key to an Int count, which is widened to Long and
                // recorded with the INVALID_PAYLOD reason; for example, an entry "a" to 3 records
                // a drop of 3 for "a".
                for (entry in (second as HashMap<*, *>).entries) {
                    val count = (entry.value as Int).toLong()
                    val reason = DropReason.INVALID_PAYLOD
                    val key = entry.key as String
                    (uploader.metricsStore as SQLiteEventStore).recordDrop(count, reason, key)
                }
                return null
            }
        }
    }

    /**
     * Sends one signal to two listeners, first before second; if first throws, second is not
     * notified.
     */
    override fun onSignal(source: SignalSource) {
        (first as BiConsumerAction).onSignal(source)
        (second as BiConsumerAction).onSignal(source)
    }

    /**
     * Loads up to maxBatchSize events for the context's own priority, then fills the rest of the
     * batch from the other priorities, and finally attaches each event's rows from event_metadata.
     * The returned list is the same mutable list, with enriched events replaced in place.
     */
    override fun apply(input: Any): Any {
        val database = input as SQLiteDatabase
        val store = first as SQLiteEventStore
        val limits = store.limits
        val batchSize = limits.maxBatchSize
        val context = second as TransportContext
        val list = store.loadEvents(database, context, batchSize)

        // Priorities are visited in declaration order, and the context's own priority is skipped
        // because it was loaded above. Example: with maxBatchSize 100 and 70 events already
        // loaded, the next priority can add at most 30.
        for (priority in Priority.values()) {
            if (priority != context.priority) {
                val size = list.size
                val remaining = limits.maxBatchSize - size
                // Once the batch is full, no further priority is queried, so later priorities in
                // the order contribute nothing to this batch.
                if (remaining <= 0) {
                    break
                }

                list.addAll(store.loadEvents(database, context.withPriority(priority), remaining))
            }
        }

        val metadata = HashMap<Long, MutableSet<Any>>()
        // Builds a selection such as event_id IN (4,9,12) from the loaded ids.
        val builder = StringBuilder("event_id IN (")

        var index: Int
        index = 0
        while (index < list.size) {
            builder.append((list[index] as StoredEvent).id)
            // The last id gets no trailing comma, so the closing parenthesis appended below
            // completes the list.
            if (index < list.size - 1) {
                builder.append(',')
            }
            ++index
        }

        val selection = builder.append(')')
        val cursor = database.query(
            "event_metadata", arrayOf("event_id", "name", "value"), selection.toString(),
            null as Array<String?>?, null as String?, null as String?, null as String?
        )

        // The cursor is closed in finally, so an exception while reading rows still releases it.
        try {
            val rows = cursor

            var set: MutableSet<Any>?
            while (rows.moveToNext()) {
                val eventId = rows.getLong(0)
                // Rows for the same event id are grouped into one set, created the first time that
                // id appears.
                set = metadata[eventId]
                if (set == null) {
                    set = HashSet()
                    metadata[eventId] = set
                }

                set.add(MetadataEntry(rows.getString(1), rows.getString(2)))
            }
        } finally {
            cursor.close()
        }

        // A list iterator is used so that each enriched event can replace its own entry through
        // set, keeping the batch order.
        val iterator = list.listIterator()

        while (iterator.hasNext()) {
            val event = iterator.next() as StoredEvent
            // Events with no metadata rows are left as loaded.
            if (!metadata.containsKey(event.id)) {
                continue
            }

            val eventBuilder = event.event.toBuilder()
            val id = event.id

            val entries = (metadata[id] as Iterable<*>).iterator()

            while (entries.hasNext()) {
                val entry = entries.next() as MetadataEntry
                eventBuilder.addMetadata(entry.name, entry.value)
            }

            val rebuilt = eventBuilder.build()
            // The rebuilt event keeps the original id and context; only the payload gains the
            // metadata name and value pairs.
            iterator.set(StoredEvent(id, event.context, rebuilt))
        }

        return list
    }

    /**
     * Runs once per batch of player events. It looks up the event time for every flag set in
     * events, updates the session tracker, and then reports DRM type, a pending error, track
     * formats, network type and a derived playback state to the reporter's playback session. first
     * must be the AnalyticsCollector whose eventTimes supplies the time for each flag, and second
     * the player host.
     */
    override fun accept(listener: Any, events: EventFlags) {
        val collector = first as AnalyticsCollector
        val host = second as PlaybackHost?
        val reporter = listener as MetricsReporter
        val eventTimes = collector.eventTimes

        // Build the subset once:
        val selected = SparseArray<CacheKey>(events.flags.size())
        // The SparseArray is sized to the number of set flags and filled in flag order; a set flag
        // with no recorded time makes the cast to CacheKey throw.
        for (index in 0..<events.flags.size()) {
            val flag = events.flagAt(index)
            val eventTime = eventTimes.get(flag) as CacheKey
            selected.append(flag, eventTime)
        }

        // With no flags set, nothing below runs: no session updates and no error, format, network
        // or state reporting.
        if (events.flags.size() == 0) return

        for (index in 0..<events.flags.size()) {
            val flag = events.flagAt(index)
            val eventTime = selected.get(flag)!!
            // Flag 0 reconciles every tracked session with the new timeline under the tracker's
            // lock, flag 11 reports a position discontinuity, and any other flag only updates the
            // tracker with that event's time.
            if (flag == 0) {
                val tracker = reporter.sessionTracker
                synchronized(tracker) {
                    // Evaluating listener!! here throws before the timeline is changed if no
                    // listener is set.
                    tracker.listener!!
                    val oldTimeline = tracker.currentTimeline
                    tracker.currentTimeline = eventTime.keyA
                    val iterator = tracker.sessions.values.iterator()
                    while (iterator.hasNext()) {
                        val record = iterator.next() as SessionRecord
                        // A session is kept only if it can be moved from the old timeline to the
                        // new one and is not finished at this event time; otherwise it is removed
                        // and, if it was active, reported as finished.
                        if (record.moveTo(oldTimeline, tracker.currentTimeline) && !record.isFinishedAt(eventTime)) {
                            continue
                        }
                        iterator.remove()
                        if (record.isActive) {
                            // currentSessionId is cleared before the callback, so the finished
                            // session is no longer current when the listener hears of it.
                            if (record.id.equals(tracker.currentSessionId)) {
                                tracker.currentSessionId = null
                            }
                            tracker.listener.onSessionFinished(eventTime, record.id)
                        }
                    }
                    // refresh runs after all removals, so it sees only the sessions that remain.
                    tracker.refresh(eventTime)
                }
            } else if (flag == 11) {
                reporter.sessionTracker.onPositionDiscontinuity(eventTime, reporter.discontinuityReason)
            } else {
                reporter.sessionTracker.update(eventTime)
            }
        }

        // Elapsed realtime in ms spent since system boot. This value is monotonic,
        // and includes time elapsed during sleep.
        val elapsedRealtime = SystemClock.elapsedRealtime()

        // Flag 0 also updates the timeline metrics, but only while a metrics builder exists;
        // selected has an entry for 0 because the flag is set.
        if (events.flags.get(0)) {
            val eventTime = selected.get(0)!!
            if (reporter.metricsBuilder != null) {
                reporter.updateTimelineMetrics(eventTime.keyA, eventTime.valueA)
            }
        }

        // With flag 2 set and a metrics builder present, finds the first selected track, across
        // all groups, whose format carries DRM init data, and records a DRM type derived from its
        // schemes.
        if (events.flags.get(2) && reporter.metricsBuilder != null) {
            val engine = host as CueRequirement
            engine.ensureThread()
            val groupIterator = engine.playbackInfo.trackSelection.trackGroups.groups.listIterator(0)
            var drmInfo: DrmInitInfo? = null

            // The labelled break leaves both loops at the first selected track with DRM info;
            // tracks that are not selected are ignored.
            done@ while (groupIterator.hasNext()) {
                val groupState = groupIterator.next() as TrackGroupState
                for (track in 0 until groupState.length) {
                    if (groupState.selected[track]) {
                        drmInfo = groupState.group.formats[track].drmInfo
                        if (drmInfo != null) {
                            break@done
                        }
                    }
                }
            }

            // If no selected track has DRM info, no DRM type is set.
            if (drmInfo != null) {
                val builder = reporter.metricsBuilder
                val sdkInt = MediaUtil.SDK_INT
                var schemeIndex: Int
                schemeIndex = 0
                // Scans the scheme entries in order until one matches a known UUID: Widevine gives
                // 3, PlayReady 2 and ClearKey 6. Unknown UUIDs are skipped, and running out of
                // entries gives 1. Example: schemes [unknown, PlayReady] yield 2.
                while (true) {
                    val drmType: Int
                    if (schemeIndex < drmInfo.schemeDataCount) {
                        val uuid = drmInfo.schemeDatas[schemeIndex].uuid
                        if (uuid == UuidConstants.WIDEVINE_UUID) {
                            drmType = 3
                        } else if (uuid == UuidConstants.PLAYREADY_UUID) {
                            drmType = 2
                        } else {
                            if (uuid != UuidConstants.CLEARKEY_UUID) {
                                ++schemeIndex
                                continue
                            }
                            drmType = 6
                        }
                    } else {
                        drmType = 1
                    }
                    builder.setDrmType(drmType)
                    break
                }
            }
        }

        // droppedFrames goes up by one for each batch in which flag 1011 is set.
        if (events.flags.get(1011)) {
            reporter.droppedFrames++
        }

        // A pending error is reported once: after the event is sent, pendingError is cleared and
        // hasPendingReport is set.
        val error = reporter.pendingError
        if (error != null) {
            // Translate the pending error into the metrics error and sub-error codes.
            val manifestLoading = reporter.ioErrorType == 4
            val errorCode = error.errorCode
            val codes: IntPair
            // Error code 1001 maps straight to (20, 0) without looking at the cause; any other
            // error is classified by the type of its cause, with I/O causes checked first.
            if (errorCode == 1001) {
                codes = IntPair(20, 0)
            } else {
                val isRendererError: Boolean
                val subType: Int
                // Only a PlayerError exposes a renderer type and a subtype; any other error is
                // treated as a non-renderer error with subtype 0.
                if (error is PlayerError) {
                    isRendererError = error.type == 1
                    subType = error.subType
                } else {
                    subType = 0
                    isRendererError = false
                }

                // The cause is read with !!, so a pending error without a cause throws here.
                val cause = error.cause!!
                // For I/O causes, an HttpStatusException keeps its status as the sub-code, so a
                // 404 gives (5, 404). Content-type and parse failures give 10 when ioErrorType is
                // 4 and 11 otherwise.
                codes = if (cause is IOException) {
                    when (cause) {
                        is HttpStatusException -> IntPair(5, cause.statusCode)
                        is ContentTypeException, is ContentParseException -> IntPair(if (manifestLoading) 10 else 11, 0)
                        is NetworkDataException, is ConnectivityException -> if (NetworkMonitor.getInstance(reporter.context).currentNetworkType() == 1) {
                            // When the monitor reports network type 1, every network-data or
                            // connectivity failure maps to (3, 0) before the inner cause is looked
                            // at.
                            IntPair(3, 0)
                        } else {
                            // Otherwise the inner cause decides: an unknown host gives (6, 0), a
                            // socket timeout (7, 0), a NetworkDataException of type 1 (4, 0), and
                            // anything else (8, 0).
                            val innerCause = cause.cause
                            when {
                                innerCause is UnknownHostException -> {
                                    IntPair(6, 0)
                                }
                                innerCause is SocketTimeoutException -> {
                                    IntPair(7, 0)
                                }
                                cause is NetworkDataException && cause.type == 1 -> {
                                    IntPair(4, 0)
                                }
                                else -> {
                                    IntPair(8, 0)
                                }
                            }
                        }
                        else -> {
                            // Among the remaining I/O causes, error code 1002 maps to (21, 0)
                            // before any DRM or file checks.
                            when (errorCode) {
                                1002 -> IntPair(21, 0)
                                else -> {
                                    when (cause) {
                                        is ErrorCodeException -> {
                                            // For an ErrorCodeException the nested cause picks the
                                            // code, and the platform DRM exception types are
                                            // tested only on API levels where those classes exist.
                                            val drmCause = cause.cause!!
                                            val sdkInt = MediaUtil.SDK_INT
                                            if (sdkInt >= 21 && drmCause is MediaDrm.MediaDrmStateException) {
                                                // The diagnostic info of a MediaDrmStateException is
                                                // parsed into a sub-code, and that sub-code's
                                                // category selects the main code; for example,
                                                // category 6004 gives 25, with the parsed sub-code
                                                // kept as the second value.
                                                val subCode = MediaUtil.parseErrorCode(drmCause.diagnosticInfo)
                                                IntPair(when (MediaUtil.drmErrorCategory(subCode)) {
                                                    6002 -> 24
                                                    6003 -> 28
                                                    6004 -> 25
                                                    6005 -> 26
                                                    else -> 27
                                                }, subCode)
                                            } else if (sdkInt >= 23 && drmCause is MediaDrmResetException) {
                                                IntPair(27, 0)
                                            } else if (sdkInt >= 18 && drmCause is NotProvisionedException) {
                                                IntPair(24, 0)
                                            } else if (sdkInt >= 18 && drmCause is DeniedByServerException) {
                                                IntPair(29, 0)
                                            } else if (drmCause is DrmKeysException) {
                                                IntPair(23, 0)
                                            } else if (drmCause is DrmLicenseException) {
                                                IntPair(28, 0)
                                            } else {
                                                IntPair(30, 0)
                                            }
                                        }
                                        is FileSourceException -> {
                                            // A file failure caused by FileNotFoundException is
                                            // split by the OS errno: EACCES gives (32, 0) and any
                                            // other errno (31, 0). Other file failures give (9,
                                            // 0).
                                            when (cause.cause) {
                                                is FileNotFoundException -> {
                                                    val fileCause = cause.cause!!
                                                    val osCause = fileCause.cause
                                                    if (MediaUtil.SDK_INT >= 21 && osCause is ErrnoException &&
                                                        osCause.errno == OsConstants.EACCES) {
                                                        IntPair(32, 0)
                                                    } else {
                                                        IntPair(31, 0)
                                                    }
                                                }
                                                else -> {
                                                    IntPair(9, 0)
                                                }
                                            }
                                        }
                                        else -> {
                                            IntPair(9, 0)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else when {
                    // For causes that are not I/O, the renderer subtype decides first: 0 or 1
                    // gives 35, 3 gives 15 and 2 gives 23. Codec, memory, audio sink and crypto
                    // causes are then checked in that order, with (22, 0) as the fallback.
                    isRendererError && (subType == 0 || subType == 1) -> {
                        IntPair(35, 0)
                    }
                    isRendererError && subType == 3 -> {
                        IntPair(15, 0)
                    }
                    isRendererError && subType == 2 -> {
                        IntPair(23, 0)
                    }
                    cause is CodecInitFailure -> {
                        // Codec failures carry a sub-code parsed from their diagnostic info; init
                        // failures use 13, and other codec failures use 14, the same main code as
                        // OutOfMemoryError.
                        val subCode = MediaUtil.parseErrorCode(cause.diagnosticInfo)
                        IntPair(13, subCode)
                    }
                    cause is CodecFailure -> {
                        val subCode = MediaUtil.parseErrorCode(cause.diagnosticInfo)
                        IntPair(14, subCode)
                    }
                    cause is OutOfMemoryError -> {
                        IntPair(14, 0)
                    }
                    cause is SinkInitException -> {
                        // Sink failures pass their own code through as the sub-code.
                        IntPair(17, cause.code)
                    }
                    cause is SinkWriteException -> {
                        IntPair(18, cause.code)
                    }
                    MediaUtil.SDK_INT >= 16 && cause is MediaCodec.CryptoException -> {
                        // Crypto errors use the same category table as DRM state errors and keep
                        // the raw crypto error code as the sub-code.
                        val cryptoCode = cause.errorCode
                        IntPair(when (MediaUtil.drmErrorCategory(cryptoCode)) {
                            6002 -> 24
                            6003 -> 28
                            6004 -> 25
                            6005 -> 26
                            else -> 27
                        }, cryptoCode)
                    }
                    else -> {
                        IntPair(22, 0)
                    }
                }
            }

            // Times are measured from reporter.startTimeMs on the elapsedRealtime clock; for
            // example, a start of 10000 and a current value of 12500 report 2500 ms.
            reporter.playbackSession.reportPlaybackErrorEvent(
                PlaybackErrorEvent.Builder().setTimeSinceCreatedMillis(elapsedRealtime - reporter.startTimeMs)
                    .setErrorCode(codes.first).setSubErrorCode(codes.second).setException(error).build())

            reporter.hasPendingReport = true
            reporter.pendingError = null
        }

        // When flag 2 is set and the player has at least one video, audio or text group, each of
        // those track types that is absent clears its stored format and reports a change to no
        // format. If none of the three is present, the stored formats are left as they are.
        if (events.flags.get(2)) {
            val engine = host as CueRequirement
            engine.ensureThread()
            val groups = engine.playbackInfo.trackSelection.trackGroups

            val hasVideo = groups.hasTrackType(2)
            val hasAudio = groups.hasTrackType(1)
            val hasText = groups.hasTrackType(3)
            if (hasVideo || hasAudio || hasText) {
                if (!hasVideo && !MediaUtil.areEqual(reporter.videoFormat, null as Any?)) {
                    val isFirst = if (reporter.videoFormat == null) 1 else 0
                    reporter.videoFormat = null
                    reporter.reportFormatChange(1, elapsedRealtime, null, isFirst)
                }

                if (!hasAudio && !MediaUtil.areEqual(reporter.audioFormat, null as Any?)) {
                    val isFirst = if (reporter.audioFormat == null) 1 else 0
                    reporter.audioFormat = null
                    reporter.reportFormatChange(0, elapsedRealtime, null, isFirst)
                }

                if (!hasText && !MediaUtil.areEqual(reporter.textFormat, null as Any?)) {
                    val isFirst = if (reporter.textFormat == null) 1 else 0
                    reporter.textFormat = null
                    reporter.reportFormatChange(2, elapsedRealtime, null, isFirst)
                }
            }
        }

        // A pending format stored by invoke is applied only if isCurrentSession accepts its
        // session id; otherwise it stays pending for a later batch.
        if (reporter.isCurrentSession(reporter.pendingVideoFormat)) {
            val format = reporter.pendingVideoFormat.first as StreamFormat
            // A video format with height -1 stays pending and is neither reported nor cleared, so
            // the next batch tries it again.
            if (format.height != -1) {
                // A change is reported only when the format differs from the stored one; an equal
                // format just clears the pending slot.
                if (!MediaUtil.areEqual(reporter.videoFormat, format as Any?)) {
                    // The last argument is 1 when no format was stored before and 0 otherwise.
                    val isFirst = if (reporter.videoFormat == null) 1 else 0
                    reporter.videoFormat = format
                    reporter.reportFormatChange(1, elapsedRealtime, format, isFirst)
                }
                reporter.pendingVideoFormat = null
            }
        }

        // Audio and text have no height check, so a pending format whose session is current is
        // always used up here.
        if (reporter.isCurrentSession(reporter.pendingAudioFormat)) {
            val format = reporter.pendingAudioFormat.first as StreamFormat
            if (!MediaUtil.areEqual(reporter.audioFormat, format as Any?)) {
                val isFirst = if (reporter.audioFormat == null) 1 else 0
                reporter.audioFormat = format
                reporter.reportFormatChange(0, elapsedRealtime, format, isFirst)
            }
            reporter.pendingAudioFormat = null
        }

        if (reporter.isCurrentSession(reporter.pendingTextFormat)) {
            val format = reporter.pendingTextFormat.first as StreamFormat
            if (!MediaUtil.areEqual(reporter.textFormat, format as Any?)) {
                val isFirst = if (reporter.textFormat == null) 1 else 0
                reporter.textFormat = format
                reporter.reportFormatChange(2, elapsedRealtime, format, isFirst)
            }
            reporter.pendingTextFormat = null
        }

        // Map the observed network type to the metrics network type.
        val networkType: Int = when (NetworkMonitor.getInstance(reporter.context).currentNetworkType()) {
            // For example, observed type 4 reports 5 and type 7 reports 3; types not listed, such
            // as 6 or 8, report 1.
            0 -> 0
            1 -> 9
            2 -> 2
            3 -> 4
            4 -> 5
            5 -> 6
            7 -> 3
            9 -> 8
            10 -> 7
            else -> 1
        }

        // A network event is sent only when the mapped type changes, so later batches on the same
        // network send nothing.
        if (networkType != reporter.networkType) {
            reporter.networkType = networkType
            reporter.playbackSession.reportNetworkEvent(
                NetworkEvent.Builder().setNetworkType(networkType).setTimeSinceCreatedMillis(elapsedRealtime - reporter.startTimeMs)
                    .build())
        }

        // From here the host is cast without a null check, so every batch with at least one flag
        // set needs a non-null player in second.
        val engine = host as CueRequirement
        engine.ensureThread()
        // isSeeking is kept only while the player stays in state 2.
        if (engine.playbackInfo.playbackState != 2) {
            reporter.isSeeking = false
        }

        engine.ensureThread()
        // With no player error, the fatal flag is cleared. With an error, it is set only by a
        // batch that includes flag 10, and otherwise keeps its last value.
        if (engine.playbackInfo.playbackError == null) {
            reporter.hasFatalError = false
        } else if (events.flags.get(10)) {
            reporter.hasFatalError = true
        }

        engine.ensureThread()
        val playbackState = engine.playbackInfo.playbackState
        // Derive the playback state reported to the metrics session.
        val state = if (reporter.isSeeking) {
            // Seeking takes priority over a fatal error, which takes priority over the player
            // state. Example: in state 3, playWhenReady true with suppression reason 0 gives 3, a
            // nonzero suppression reason gives 9, and playWhenReady false gives 4.
            5
        } else if (reporter.hasFatalError) {
            13
        } else if (playbackState == 4) {
            11
        } else if (playbackState == 2) {
            // In state 2 the result depends on the code reported before: after 0 or 2 it stays 2;
            // otherwise playWhenReady false gives 7, and true gives 6, or 10 with a suppression
            // reason.
            val previous = reporter.playbackStateCode
            if (previous != 0 && previous != 2) {
                if (!engine.isPlayWhenReady()) {
                    7
                } else {
                    engine.ensureThread()
                    if (engine.playbackInfo.suppressionReason == 0) 6 else 10
                }
            } else {
                2
            }
        } else if (playbackState == 3) {
            if (!engine.isPlayWhenReady()) {
                4
            } else {
                engine.ensureThread()
                if (engine.playbackInfo.suppressionReason != 0) 9 else 3
            }
        } else {
            // State 1 gives 12 only after some other code has been reported; any other state keeps
            // the previous code, so no event is sent.
            if (playbackState == 1 && reporter.playbackStateCode != 0) {
                12
            } else {
                reporter.playbackStateCode
            }
        }

        // A state event is sent only when the derived code changes, and sending it also marks a
        // pending report.
        if (reporter.playbackStateCode != state) {
            reporter.playbackStateCode = state
            reporter.hasPendingReport = true
            reporter.playbackSession.reportPlaybackStateEvent(
                PlaybackStateEvent.Builder().setState(reporter.playbackStateCode)
                    .setTimeSinceCreatedMillis(elapsedRealtime - reporter.startTimeMs).build())
        }

        // Flag 1028 finishes all tracked sessions, after every other report of this batch.
        if (events.flags.get(1028)) {
            val tracker = reporter.sessionTracker
            val eventTime = selected.get(1028)!!
            tracker.finishAll(eventTime)
        }
    }

    /**
     * Gives the ready file to the DownloadWorker in first, together with the DownloadInfo from
     * second, then runs its onReady callback if one is set; both fields are assigned before the
     * callback runs, so it sees them.
     */
    override fun onFileReady(file: File) {
        val worker = first as DownloadWorker
        worker.info = second as DownloadInfo?
        worker.file = file
        worker.onReady?.run()
    }

    /**
     * With kind 5, builds a ComponentSource that pairs first, a nullable name, with a value chosen
     * by the PlatformInfoKind in second. Any other kind runs the builder's factory inside a trace
     * section named by first.
     */
    override fun create(container: ComponentContainer): Any {
        when (kind) {
            5 -> {
                val context = container.get(Context::class.java) as Context
                val version: String
                when ((second as PlatformInfoKind).code) {
                    // Code 2 gives the target SDK level as a decimal string, and code 3 the min
                    // SDK level, but only on API 24 or later. Missing application info gives an
                    // empty string.
                    2 -> {
                        val applicationInfo = context.applicationInfo
                        version = if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                    }
                    3 -> {
                        val applicationInfo = context.applicationInfo
                        version = if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) applicationInfo.minSdkVersion.toString() else ""
                    }
                    4 -> {
                        val sdkInt = Build.VERSION.SDK_INT
                        // Features are checked in the order television, watch, automotive,
                        // embedded, so a device that reports several gets the first match;
                        // embedded is checked only on API 26 or later.
                        version = if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                            "tv"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                            "watch"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                            "auto"
                        } else if (sdkInt >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                            "embedded"
                        } else {
                            ""
                        }
                    }
                    else -> {
                        // Any other code uses the installer package name; a null installer gives
                        // an empty string and skips the FirebaseCommonRegistrar.a call.
                        val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                        version = if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
                    }
                }
                return ComponentSource(first as String?, version)
            }
            else -> {
                val sectionName = first as String
                val component = second as ComponentBuilder
                // endSection in finally keeps trace sections balanced even when the factory
                // throws.
                try {
                    Trace.beginSection(sectionName)
                    return component.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * With kind 8, builds one VideoTrackInfo per format and marks which formats fall within a
     * pixel limit derived from the viewport in SelectionParameters. Any other kind builds one
     * LanguageTrackInfo per format, with first as the parameters and second as a language. Both
     * return a FixedList in format order.
     */
    override fun createTasks(
        groupIndex: Int,
        group: PlayerSetMessage,
        support: IntArray
    ): FixedCollection {
        val secondValue = second
        val firstValue = first

        when (kind) {
            8 -> {
                // second holds the mixed support values for each group, indexed by groupIndex.
                val mixedSupport = (secondValue as IntArray)[groupIndex]
                val params = firstValue as SelectionParameters
                val maxWidth = params.maxViewportWidth

                var smallestArea: Int
                var maxHeight = 0
                // The pixel limit applies only when both viewport dimensions are set; the also
                // block records the height while testing it.
                if (maxWidth != Int.MAX_VALUE && params.maxViewportHeight.also { maxHeight = it } != Int.MAX_VALUE) {
                    smallestArea = Int.MAX_VALUE
                    var formatIndex = 0

                    while (formatIndex < group.length) {
                        val format = group.formats[formatIndex]
                        val width = format.width
                        // Formats with zero, negative or unknown width or height are skipped and
                        // never set the limit.
                        if (width <= 0) {
                            ++formatIndex
                            continue
                        }
                        val height = format.height
                        if (height <= 0) {
                            ++formatIndex
                            continue
                        }

                        val viewportHeight: Int
                        val viewportWidth: Int
                        // When the viewport may rotate and the format's orientation differs from
                        // the viewport's, the viewport's width and height are swapped so a
                        // landscape format is fitted to a landscape viewport.
                        if (params.viewportOrientationMayChange && (width > height) != (maxWidth > maxHeight)) {
                            viewportWidth = maxHeight
                            viewportHeight = maxWidth
                        } else {
                            viewportWidth = maxWidth
                            viewportHeight = maxHeight
                        }

                        // Cross-multiplying compares aspect ratios without division; the wider
                        // side fills the viewport and the other side is rounded up. Example:
                        // 1920x1080 in a 1280x720 viewport gives 1920*720 = 1382400 and 1080*1280
                        // = 1382400, so point is (1280, ceil(1382400/1920) = 720).
                        val scaledWidth = width * viewportHeight
                        val scaledHeight = height * viewportWidth

                        val point: Point
                        if (scaledWidth >= scaledHeight) {
                            val fitted = MediaUtil.ceilDivide(scaledHeight, width)
                            point = Point(viewportWidth, fitted)
                        } else {
                            val fitted = MediaUtil.ceilDivide(scaledWidth, height)
                            point = Point(fitted, viewportHeight)
                        }

                        val formatWidth = format.width
                        // Example: with point (1280, 720) the thresholds are 1254 and 705, so a
                        // 1280x720 format qualifies with area 921600, while 960x540 does not.
                        val area = formatWidth * height

                        // Choose the smallest resolution that's at least 98% of the display's size
                        if (formatWidth >= (point.x * 0.98f).toInt() &&
                            height >= (point.y * 0.98f).toInt() &&
                            area < smallestArea
                        ) {
                            smallestArea = area
                        }

                        ++formatIndex
                    }
                } else {
                    // Default for iteration below
                    smallestArea = Int.MAX_VALUE
                }

                val emptyIterator = FixedList.emptyIterator
                // The array starts with room for four entries and grows through
                // ListSizing.expandedCapacity only when the next entry would not fit.
                CollectionChecks.checkNonNegative(4, "initialCapacity")
                var items = arrayOfNulls<Any>(4)
                var formatIndex = 0
                var count = 0

                while (formatIndex < group.length) {
                    val pixelCount = group.formats[formatIndex].pixelCount()
                    // With no limit, every format counts as within it. Otherwise a format with an
                    // unknown pixel count (-1), or more pixels than the smallest qualifying area,
                    // does not; with a limit of 921600, a 1920x1080 format with 2073600 pixels
                    // gives false.
                    val withinLimit = smallestArea == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= smallestArea
                    val formatSupport = support[formatIndex]
                    val info = VideoTrackInfo(groupIndex, group, formatIndex, params, formatSupport, mixedSupport, withinLimit)
                    val next = count + 1
                    if (items.size < next) {
                        items = Arrays.copyOf(items, ListSizing.expandedCapacity(items.size, next))
                    }

                    items[count] = info
                    ++formatIndex
                    count = next
                }

                // count, not the array length, gives the number of entries built.
                return FixedList.fromArray(count, items)
            }
            else -> {
                val emptyIterator = FixedList.emptyIterator
                CollectionChecks.checkNonNegative(4, "initialCapacity")
                var items = arrayOfNulls<Any>(4)
                var formatIndex = 0
                var count = 0

                while (formatIndex < group.length) {
                    val formatSupport = support[formatIndex]
                    // first and second are read as nullable, so a missing parameters object or
                    // language is passed on as null.
                    val params = firstValue as SelectionParameters?
                    val language = secondValue as String?
                    val info = LanguageTrackInfo(groupIndex, group, formatIndex, params, formatSupport, language)
                    val next = count + 1
                    if (items.size < next) {
                        items = Arrays.copyOf(items, ListSizing.expandedCapacity(items.size, next))
                    }

                    items[count] = info
                    ++formatIndex
                    count = next
                }

                return FixedList.fromArray(count, items)
            }
        }
    }

    /**
     * Reads the application id from second and the settings object from first, and hands one
     * TrackingTask for that id to t_2.c().execute when the settings enable tracking and the K_2
     * check passes. Each step runs under ErrorReporter: a blocked class skips its step, and a
     * throw is reported for that class instead of leaving the method.
     */
    fun logActivation() {
        val applicationId = second as String?
        if (!ErrorReporter.isBlocked(TrackingFlags::class.java)) {
            val settings = first as com.facebook.internal.B_2?
            try {
                // A null settings object counts as tracking disabled.
                val trackingEnabled = settings != null && settings.h
                val sdk = t_2.a
                val userSettings = K_2.a
                var codelessEnabled: Boolean
                // codelessEnabled falls back to false when K_2 is blocked or its calls throw, and
                // in both cases the task is not started.
                if (!ErrorReporter.isBlocked(K_2::class.java)) {
                    try {
                        K_2.a.e()
                        codelessEnabled = K_2.g.a()
                    } catch (e: Throwable) {
                        ErrorReporter.report(K_2::class.java, e)
                        codelessEnabled = false
                    }
                } else {
                    codelessEnabled = false
                }
                if (trackingEnabled && codelessEnabled) {
                    val flags = TrackingFlags.INSTANCE
                    if (!ErrorReporter.isBlocked(flags)) {
                        try {
                            // started is set before execute, so a later call skips the task even
                            // if execute threw.
                            if (!TrackingFlags.started) {
                                TrackingFlags.started = true
                                t_2.c().execute(TrackingTask(applicationId, 0))
                            }
                        } catch (e: Throwable) {
                            ErrorReporter.report(flags, e)
                        }
                    }
                }
            } catch (e: Throwable) {
                ErrorReporter.report(TrackingFlags::class.java, e)
            }
        }
    }

    /**
     * Parses one JSON entry according to kind and adds the result to the collection or counter in
     * second; first supplies the owning object for each kind.
     */
    override fun handle(value: JsonValue) {
        when (kind) {
            0 -> {
                // Kind 0 updates an existing ball found by its byte id; an unknown id leaves the
                // entry ignored and the set unchanged.
                val match = first as AbstractPoolMatch
                val id = value.getByte("id")
                val ball = match.table.findParticleById(id.toInt())
                if (ball != null) {
                    val position = Angles.parseVector(value.get("pos"))
                    ball.position.set(position)
                    // A missing vel or rvel sets the value to Angles.ZERO instead of keeping the
                    // previous one.
                    val velocity = if (value.has("vel")) Angles.parseVector(value.get("vel")) else Angles.ZERO
                    ball.velocity.set(velocity)
                    val spin = if (value.has("rvel")) Angles.parseVector(value.get("rvel")) else Angles.ZERO
                    ball.acceleration.set(spin)

                    // A missing state defaults to Stationary. The five known names map to codes 1
                    // to 5, and any other name throws IllegalArgumentException.
                    val string = value.getString("state", "Stationary")
                        ?: throw NullPointerException("Name is null")
                    val state = when (string) {
                        "Stationary" -> 1
                        "Rolling" -> 2
                        "Sliding" -> 3
                        "Falling" -> 4
                        "InPocket" -> 5
                        else -> throw IllegalArgumentException("No enum constant com.ftl.game.pool.model.Ball.State.$string")
                    }

                    ball.state = state
                    // Each updated ball is collected into the set passed as second.
                    val balls = second as HashSet<Any>
                    balls.add(ball)
                }
            }
            1 -> {
                val match = first as AbstractPoolMatch
                // Kind 1 appends the player that the match builds from this entry to the list in
                // second.
                val event = match.createPlayer(value)
                val events = second as LinkedList<Any>
                events.add(event)
            }
            // Kind 18 reads a card name made of a cue code, "-card-" and a number, and searches
            // the pack's ranges in order for one whose cues include that prefix and whose quantity
            // bounds contain the number. Example: X-card-5 matches a range with bounds 1 to 10
            // whose cues include code X, creating an item with quantity 5.
            18 -> {
                val cardList = first as CardList
                val cardName = value.asString()
                val pack = second as CardPack
                val iterator = pack.children.iterator()
                var card: Card? = null

                while (iterator.hasNext()) {
                    val range = iterator.next() as CardRange
                    val category = range.rarity
                    // A range with no rarity searches all playable cues; otherwise only the cues
                    // of its category are searched, and a missing or empty category is skipped.
                    val cues: ArrayList<Cue>? = if (category == null) {
                        Cue.playableCues
                    } else {
                        Cue.byCategory[category] as ArrayList<Cue>?
                    }

                    if (cues != null && cues.isNotEmpty()) {
                        for (cue in cues) {
                            val prefix = StringUtil.concat(cue.code, "-card-")
                            if (!cardName.startsWith(prefix)) {
                                continue
                            }

                            // The suffix must be numeric; anything else makes parseInt throw
                            // NumberFormatException out of handle.
                            val parseInt = Integer.parseInt(cardName.substring(prefix.length))
                            // A prefix match outside the bounds does not stop the search; later
                            // cues of the same range are still checked.
                            if (parseInt >= range.minQuantity && parseInt <= range.maxQuantity) {
                                card = range.createItem(cue, parseInt)
                                break
                            }
                        }
                    }

                    // The first range that yields a card wins, and the card records the pack as
                    // its shop.
                    if (card != null) {
                        card.shop = pack
                        break
                    }
                }

                if (card != null) {
                    cardList.items.add(card)
                }
            }
            // Kind 19 finds the mission in the batch whose statistic is the same object and whose
            // goal equals the entry's goal, and adds it to the holder; a null batch or no match
            // adds nothing.
            19 -> {
                val holder = first as StatisticGoalHolder
                val batch = second as MissionBatch?
                var goal: StatisticGoal? = null
                run search@{
                    if (batch != null) {
                        val statistic = Statistic.getByCode(value.getString("statistics"))
                        val target = value.getLong("goal")
                        val iterator = batch.missions.iterator()
                        var candidate: StatisticGoal
                        do {
                            if (!iterator.hasNext()) {
                                return@search
                            }
                            candidate = iterator.next() as StatisticGoal
                        } while (candidate.statistics !== statistic || candidate.goal != target)
                        goal = candidate
                    }
                }
                if (goal != null) {
                    holder.missions.add(goal)
                }
            }
            // Kind 20 treats the entry as an item id in the TowerSaver's items; unknown ids are
            // skipped.
            20 -> {
                val id = value.asLong()
                val item = (first as TowerSaver).items.get(id) as SavedItem?
                if (item != null) {
                    val items = second as LinkedList<Any>
                    items.add(item)
                }
            }
            // Kind 22 increments the IntBox before parsing the channel, so the count includes an
            // entry whose parsing throws.
            22 -> {
                val callback = first as ChannelListCallback
                (second as IntBox).value++
                ChatScreen.parseChannel(callback.owner, value)
            }
            // Kind 23 builds a chat message from the entry, with type defaulting to 0 and the
            // content trimmed, and adds it at the front. startCursor ends at the created time of
            // the last entry handled.
            23 -> {
                val handler = first as PmHistoryHandler
                val senderId = value.getLong("sender_id")
                val type = value.getInt("type", 0)
                val content = value.getString("content").trim()
                val created = value.getLong("created")
                val channel = handler.channel
                val message = ChatMessage(channel.channel, senderId, type, content, created)
                channel.messages.addFirst(message)
                channel.insertMessage(message, true)
                (second as IntBox).value++
                channel.startCursor = created
            }
            // Kind 24 copies stats onto the panel list for every player in the players array of
            // second whose _id matches this entry, not just the first match.
            24 -> {
                val panelList = first as PlayerPanelList
                val iterator = (second as JsonValue).get("players").iterator()
                while (iterator.hasNext()) {
                    val player = iterator.next() as JsonValue
                    if (player.getLong("_id") != value.getLong("_id")) {
                        continue
                    }
                    panelList.copyStats(player, value)
                }
            }
            // Kind 25 appends a full-width detail row for the entry and moves nextStart to its
            // _id, so the last entry handled decides where the next page starts; the IntBox counts
            // the rows.
            25 -> {
                val holder = first as ChatDetailPaneHolder
                val id = value.getLong("_id")
                val screen = holder.screen
                val detail = MatchDetailTable(screen.playerId, value, screen.disposables)
                val table = screen.content
                table.add(detail).growX()
                table.row()
                screen.nextStart = id
                (second as IntBox).value++
            }
            else -> {
                // Any other kind walks the ball slots with a running counter: every entry advances
                // the counter, but only entries with foulCount update the CardStack in the current
                // slot. Example: for entries {} and {foulCount:2}, slot 1 gets count 2 and the
                // counter ends at 2.
                val panel = first as PlayerPanel
                val hasFouls = value.has("foulCount")
                val counter = second as IntBox
                if (hasFouls) {
                    (panel.ballSlots.get(counter.value) as CardStack).setCardCount(value.getInt("foulCount"), null)
                }

                counter.value++
            }
        }
    }

    /**
     * Stores the format of a finished load as pending for its track type, tied to the session id
     * of the event's timeline and period, and accept reports it later once that session is
     * current. Events without a period id are ignored.
     */
    override fun invoke(listener: Any) {
        val reporter = listener as MetricsReporter
        val eventTime = first as CacheKey
        val periodId = eventTime.valueA
        if (periodId != null) {
            val loadData = second as MediaLoadData
            // A format is required here; a load without one throws at !!.
            val format = loadData.format!!
            val timeline = eventTime.keyA
            val sessionId: String = reporter.sessionTracker.sessionIdFor(timeline, periodId)
            val pending = ValueHolder(19, format, sessionId)

            // Track types 0 and 2 both fill the video slot, 1 fills audio and 3 fills text; other
            // types are dropped. A newer load for the same slot replaces one that has not been
            // reported yet.
            when (loadData.trackType) {
                0, 2 -> reporter.pendingVideoFormat = pending
                1 -> reporter.pendingAudioFormat = pending
                3 -> reporter.pendingTextFormat = pending
            }
        }
    }

    /**
     * Delivers the Intent from second to the receiver in first when the task completes, whether it
     * succeeded or failed; the task's result is not read.
     */
    override fun onComplete(task: Task<Any>) {
        (first as IntentReceiver).deliver(second as Intent?)
    }

    /**
     * Logs the reward and grants it with the holder and flag stored by the secondary constructor;
     * either may be null.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        Log.d("RewardedVideoAds", "onUserEarnedReward $item")
        RewardedManager.grantReward(first as AdHolder?, second as TaggedBoolean?)
    }

    /**
     * Removes the token's entry from the broadcaster's pending map while holding the broadcaster's
     * lock, then returns the same task unchanged, so the chain continues with that task.
     */
    override fun then(task: Task<Any>): Any {
        val broadcaster = first as TokenBroadcaster
        val token = second as String?
        synchronized(broadcaster) {
            (broadcaster.pending as ArrayMapBase).remove(token)
            return task
        }
    }
}
