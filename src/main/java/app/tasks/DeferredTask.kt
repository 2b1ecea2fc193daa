/*
 * Packs many unrelated deferred actions into one Runnable: the constructor captures a kind number
 * and two untyped values, and run casts target and payload to the types that kind expects before
 * acting. A kind paired with values of the wrong types fails with a ClassCastException when run.
 * Several branches check ErrorReporter.isDisabled first and send any Throwable to
 * ErrorReporter.report instead of letting it escape.
 */
package app.tasks

import app.network.PermissionRequest
import app.task.PracticeMode
import app.task.TutorialMode
import app.math.Angles
import app.replay.ActionCallback2
import app.replay.AbstractMatchScreen
import app.replay.BattleScreen
import app.replay.DispatchTask2
import app.ui.PopupScreen
import app.ui.ScreenAction
import app.auth.AuthCallback
import report.ErrorReporter
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.catalog.CatalogListener
import app.common.CatalogItem
import app.constraints.ObserverEntry
import app.game.AppHelper as AppGlobals
import app.game.ExternalDataLoader
import app.game.ResultHandler
import app.credentials.CredentialData
import app.credentials.PasswordCredential
import app.foreground.ForegroundWorker
import app.futures.CancelledState
import androidx.work.impl.utils.futures.SettableFuture as ResultFuture
import app.history.HistoryCache
import app.indexing.AnalyticsLogger
import app.indexing.IndexingJob
import app.indexing.IndexingTask
import app.ui2.KeyFetcher
import app.work.workers.ConstraintTrackingLog as WorkerLog
import app.login.CredentialRequest
import app.media.MediaSession
import app.media.MediaSessionHelper
import app.messaging.MessagingClient
import app.work.RetryResult
import app.playback.ClippingTimeline
import app.playback.MediaItem
import app.providers.ProviderHolder
import androidx.work.impl.utils.futures.SettableFuture as WorkerResult
import app.shop.ShopController
import app.signin.Credential
import app.signin.ErrorResult
import app.callback.ListSerializer
import app.trackers.ObserverHolder
import app.work.WorkHolder
import app.work.WorkRunner
import com.badlogic.gdx.utils.JsonValue
import com.facebook.a_2
import com.facebook.appevents.k_2
import com.facebook.internal.Q_2
import com.facebook.FacebookSdk as t_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Timer
import kotlin.jvm.internal.Ref
import app.progression.TowerPlayScene
import billiards.game.Aim
import billiards.game.Player

// Runs the action selected by kind on target and payload.
class DeferredTask(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    /**
     * Handles kind 27 with a single set call on worker.future, choosing between a retry result and
     * the payload.
     */
    private fun completeWork() {
        val worker = target as ConstraintTrackingWorker
        val result = payload as WorkerResult
        // Reading areConstraintsUnmet and setting future share one lock on worker.lock; when
        // areConstraintsUnmet is set, a RetryResult replaces payload.
        synchronized(worker.lock) {
            if (worker.areConstraintsUnmet) {
                val future = worker.future
                WorkerLog.TAG
                future.set(RetryResult())
            } else {
                worker.future.set(result)
            }
        }
    }

    /**
     * Branches are not in numeric order, and any kind without its own branch falls to else, which
     * expects a ProviderHolder target.
     */
    override fun run() {
        when (kind) {
            0 -> { (target as ListSerializer).setTypeface(payload as Typeface) }
            27 -> { completeWork() }
            // Kinds 1 and 2 run the same loop on PracticeMode and TutorialMode: each byte in
            // payload is used as a particle id, and each found ball whose state equals 5 is
            // reported with -1 as the second argument.
            1 -> {
                target as PracticeMode
                for (v in payload as LinkedHashSet<Byte>) {
                    val ball = target.table.findParticleById(v.toInt())
                    if (ball.state == 5)
                        target.listener.onPlayerEvent(ball.number, -1)
                }
            }
            2 -> {
                target as TutorialMode
                for (v in payload as LinkedHashSet<Byte>) {
                    val ball = target.table.findParticleById(v.toInt())
                    if (ball.state == 5)
                        target.listener.onPlayerEvent(ball.number, -1)
                }
            }
            // Kind 3 shows nothing when the player is local and the table phase is 2. In overtime
            // the key is PlayerBreaking.You or PlayerBreaking.Opponent; otherwise only the local
            // player gets a message, ChangeTurnOffline when player.id is negative and ChangeTurn
            // when it is not.
            3 -> {
                target as BattleScreen
                val player = payload as Player
                val self = Angles.isLocalPlayer(player)
                if (!self || target.rules.table.phase.toInt() != 2) {
                    val vars = linkedMapOf<String, Any?>("turnPlayer" to player.name)
                    if (target.rules.isOvertime)
                        target.showBroadcastMessage("PlayerBreaking." + if (self) "You" else "Opponent", vars)
                    else if (self)
                        target.showBroadcastMessage(
                            if (player.id < 0L) "ChangeTurnOffline" else "ChangeTurn",
                            vars
                        )
                }
            }
            // Kind 4 commits the shot built from the payload's aim field; if building or
            // committing throws, the error goes to handleError and cached assets are released.
            4 -> {
                val json = payload as JsonValue
                target as AbstractMatchScreen
                try {
                    target.rules.commitShot(Aim(json.get("aim")))
                } catch (e: Exception) {
                    AppGlobals.handleError(false, e)
                    target.releaseCachedAssets()
                }
            }
            5 -> { target as TowerPlayScene; AppGlobals.callSafely(DispatchTask2(2, target, payload as Exception), true) }
            // Kind 6 runs target before payload; if target throws, payload does not run.
            6 -> { (target as Runnable).run(); (payload as Runnable).run() }
            // Kind 7 hides every hidden actor, treating a null set as empty, before running the
            // screen action.
            7 -> {
                for (v in (target as PopupScreen).hiddenActors ?: emptySet())
                    v.isVisible = false
                (payload as ScreenAction).run()
            }
            // Kind 8 holds the loader's own monitor while marking it failed, so it cannot
            // interleave with any other block synchronised on the same loader.
            8 -> { synchronized(target as ExternalDataLoader) { target.markFailed(payload as String) } }
            // Kind 9 calls onFocus only when the view is an EditText; other views pass the cast
            // and are then ignored.
            9 -> {
                target as View; payload as CatalogListener
                if (!ErrorReporter.isDisabled(CatalogListener::class.java)) {
                    try {
                        if (target is EditText) payload.onFocus(target)
                    } catch (ke: Throwable) {
                        ErrorReporter.report(CatalogListener::class.java, ke)
                    }
                }
            }
            10 -> { (target as WorkRunner).enqueue(payload as CatalogItem, false) }
            // Kind 11 cancels the future only when the work state is a CancelledState; otherwise
            // the future is left untouched.
            11 -> {
                target as WorkHolder; payload as ResultFuture
                if (target.work.state is CancelledState) payload.cancel(true)
            }
            // Kind 12 acts only for an id found in recentIds and absent from blockedIds. Accepted
            // calls add items at the front of the list and raise batchCount; when it reaches 5,
            // the next accepted call clears the list and resets the count, so every sixth accepted
            // call clears instead of adding.
            12 -> {
                val items = payload as List<*>
                val bId = target as Int?
                if (!HistoryCache.blockedIds.contains(bId)
                    && HistoryCache.recentIds.contains(bId)
                ) {
                    if (HistoryCache.batchCount >= 5) {
                        HistoryCache.recentList().clear()
                        HistoryCache.batchCount = 0
                    } else {
                        HistoryCache.recentList().addAll(0, items as Collection<Int>)
                        HistoryCache.batchCount++
                    }
                }
            }
            13 -> { target as ActionCallback2; AppGlobals.invokeSafely(target, payload as ByteArray, true) }
            14 -> {
                target as String; payload as Bundle
                if (!ErrorReporter.isDisabled(AnalyticsLogger::class.java)) {
                    try {
                        val logger = k_2(t_2.a(), null)
                        logger.d(payload, target)
                    } catch (ke: Throwable) {
                        ErrorReporter.report(AnalyticsLogger::class.java, ke)
                    }
                }
            }
            // Kind 15 cancels any old timer and clears lastHash, so the next kind-16 comparison
            // with a non-null value cannot match, then runs payload at once and every 1000 ms on a
            // new Timer.
            15 -> {
                target as IndexingJob; payload as IndexingTask
                if (!ErrorReporter.isDisabled(IndexingJob::class.java)) {
                    try {
                        try {
                            target.timer?.let { it.cancel() }
                            target.lastHash = null
                            val timer = Timer()
                            timer.scheduleAtFixedRate(payload, 0L, 1000L)
                            target.timer = timer
                        } catch (e: Exception) {
                            Log.e(IndexingJob.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (ke: Throwable) {
                        ErrorReporter.report(IndexingJob::class.java, ke)
                    }
                }
            }
            // Kind 16 submits only when the value computed from the UTF-8 bytes of target is null
            // or differs from payload.lastHash, so input matching the stored value is skipped.
            16 -> {
                target as String; payload as IndexingJob
                if (!ErrorReporter.isDisabled(IndexingJob::class.java)) {
                    try {
                        val bytes = target.toByteArray(Charsets.UTF_8)
                        val hash = Q_2.y("MD5", bytes)
                        a_2.l
                        val token = KeyFetcher.currentToken()
                        if (hash == null || hash != payload.lastHash) {
                            IndexingJob.TAG
                            payload.submit(KeyFetcher.fetch(target, token, t_2.b()), hash)
                        }
                    } catch (ke: Throwable) {
                        ErrorReporter.report(IndexingJob::class.java, ke)
                    }
                }
            }
            17 -> { (target as AuthCallback).handleIntent(payload as Intent) }
            // Kinds 18 and 19 route the call's result or any Exception into the
            // TaskCompletionSource, so an Exception fails the task instead of propagating.
            18 -> {
                @Suppress("UNCHECKED_CAST")
                val completion = payload as TaskCompletionSource<Any?>
                FirebaseMessaging.k
                target as FirebaseMessaging
                try {
                    completion.setResult(target.a())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            19 -> {
                @Suppress("UNCHECKED_CAST")
                val completion = payload as TaskCompletionSource<Any?>
                target as MessagingClient
                try {
                    completion.setResult(target.pollMessage())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            // Kind 20 rereads currentValue for each entry, stores it on that entry, then passes it
            // to that entry's observer.
            20 -> {
                val entries = target as List<*>
                val holder = payload as ObserverHolder
                for (entry in entries) {
                    entry as ObserverEntry
                    val newVal = holder.currentValue
                    entry.value = newVal
                    entry.notifyObserver(entry.observer, newVal)
                }
            }
            21 -> {
                target as MediaSession
                val items = target.session.items
                MediaSessionHelper.update(payload as MediaSessionHelper, items)
            }
            // Kind 22 sets the future from getForegroundInfoAsync unless the work state is a
            // CancelledState, in which case the future is cancelled.
            22 -> {
                target as ForegroundWorker; payload as ResultFuture
                if (!(target.work.state is CancelledState))
                    payload.set(target.worker.getForegroundInfoAsync())
                else payload.cancel(true)
            }
            // Kind 23 uses the payload as seek map only when no stream metadata exists, otherwise
            // a ClippingTimeline. Duration counts as unknown only when the target lacks a known
            // length and the payload duration equals -9223372036854775807L, which selects dataType
            // 7 over 1; finishPrepare runs only while prepared is false.
            23 -> {
                target as ShopController; payload as MediaItem
                val metadata = target.streamMetadata
                target.seekMap = if (metadata == null) payload else ClippingTimeline(-9223372036854775807L)
                target.durationUs = payload.durationUs
                target.durationUnknown = !target.hasKnownLength && payload.durationUs == -9223372036854775807L
                target.dataType = if (target.durationUnknown) 7 else 1
                target.listener.onSeekMapChanged(target.durationUs, payload.isSeekable, target.durationUnknown)
                if (!target.prepared) target.finishPrepare()
            }
            // Kinds 24, 25 and 26 complete a PermissionRequest with the boxed value, with an
            // ErrorResult built from the exception message, or with payload itself; else unboxes
            // the same way but completes the request taken from a ProviderHolder.
            24 -> { (target as PermissionRequest).complete((payload as Ref.ObjectRef<*>).element) }
            25 -> {
                val error = payload as Exception
                (target as PermissionRequest).complete(
                    ErrorResult(error.message)
                )
            }
            26 -> { (target as PermissionRequest).complete(payload) }
            // Kind 28 accepts only a PasswordCredential; any other credential, or a failure while
            // converting or accepting, goes to handleError and then runs the fallback Runnable
            // when one is set.
            28 -> {
                val request = (target as ProviderHolder).request() as PermissionRequest
                payload as CredentialRequest
                try {
                    val credential = payload.credential as CredentialData
                    if (credential !is PasswordCredential)
                        throw Exception("Unexpected type of credential")
                    val token = Credential.fromToken(credential.data)
                    (request.handler as ResultHandler).accept(
                        token
                    )
                } catch (e: Exception) {
                    AppGlobals.handleError(true, e)
                    (request.fallback as Runnable?)?.run()
                }
            }
            else -> { ((target as ProviderHolder).request() as PermissionRequest).complete((payload as Ref.ObjectRef<*>).element) }
        }
    }
}
