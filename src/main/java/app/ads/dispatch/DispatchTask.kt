/*
 * Runs one of many small actions, chosen by taskId, against target, so a single Runnable class
 * serves all of them. Each branch casts target to the type it needs, and only branch 5 accepts a
 * null target. Most branches forward to one call on the target. Branch 6 drives an ad render
 * through connectivity, asset, tracking and bidding checks. The fallback branch recreates an
 * Activity, using reflection below API 28.
 */
package app.ads.dispatch

import android.app.Activity
import android.os.Build
import ads.core.AdPresenter
import ads.core.ArenaScreen
import ads.core.ChatSearchField
import ads.core.Logger
import ads.core.AdEvent
import ads.core.RetryScheduler
import errors.AdError
import app.api2.PendingCall
import app.compat.LifecycleCallbacks
import app.compat.RecreateHelper
import app.game.AppHelper
import app.api2.ArenaScreen as GameRequest
import app.network.handlers.OnlineSessionClient
import app.notify3.ToastNotifier
import app.progression.ThrowingConsumer
import app.replay.ArenaReturnCallback
import app.replay.CallbackHandler
import app.ui4.ChatPanel
import app.ui4.HomeScreen
import app.ui4.LiveMatchPage
import app.ui4.GiftTarget as MatchOverlay
import app.ui4.ArenaController as MatchScreen
import app.ui4.ConnectionLostDialog as NoticePanel
import app.ui4.LootBoxWindow as PopupView
import app.game3.CampaignState as ChallengeData
import app.game3.GameController
import app.game3.OnlineDurationBonus
import app.game3.SnapshotResetter
import app.tasks.DelayedAction
import app.ui.CountdownLabel
import ui.applaud.ApplaudBanner
import ui.applaud.ApplaudManager
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.JsonValue
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import java.util.LinkedList
import java.util.Map

/**
 * taskId fixes both the action and the type target must have. Any value outside 0–20, negatives
 * included, reaches the Activity-recreate branch.
 */
class DispatchTask(val target: Any?, val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val self = target!! as FullscreenController
                // 1028 = fullscreen | layout-fullscreen system UI flags
                self.setSystemUiFlags(self.rootView(), 1028, SystemUiTask(0))
                self.insetsHandler.refresh()
            }

            1 -> {
                val self = target!! as LevelPlayNativeAd
                LevelPlayNativeAd.c(self)
            }

            2 -> {
                val self = target!! as ChallengeData
                self.refresh()
            }

            3 -> {
                val self = target!! as SnapshotResetter
                self.checkTrophyReward()
            }

            4 -> {
                val self = target!! as OnlineDurationBonus
                self.scheduleNextReset()
            }

            5 -> {
                AppHelper.goHome()
                // Unlike the other branches, a null target is allowed here: goHome still runs and
                // only the follow-up Runnable is skipped.
                val self = target as Runnable?
                self?.run()
            }

            6 -> {
                val self = target!! as AdPresenter
                // With no current request nothing is rendered and only an error is logged.
                val request = self.host.currentRequest
                if (request != null) {
                    val manager = self.manager
                    // The manager is pointed at this presenter before any of the outcomes below is
                    // reported.
                    manager.presenter = self
                    val activity = manager.platform.activity
                    // Connectivity is checked first, so an offline device reports a show failure
                    // even when the request has no ad unit.
                    if (!Logger.isOnline(activity)) {
                        manager.reportShowFailure(request, AdError.INTERNET_UNAVAILABLE_AT_SHOW)
                    } else {
                        val draft = request.adUnit
                        if (draft == null) {
                            manager.reportLoadFailure(request, AdError.NO_AD_FOUND)
                        } else if (!manager.assetCache.hasAssets(draft)) {
                            manager.reportLoadFailure(request, AdError.ASSET_MISSING)
                        } else {
                            val configuration: ArenaScreen
                            // isTrackedShow makes the START event fire once per request: a second
                            // render of the same request skips tracking and goes straight to
                            // loading.
                            if (!request.isTrackedShow) {
                                request.isTrackedShow = true
                                configuration = ArenaScreen(AdEvent.START, "", manager.placement.id, request.location, null, 48, 2)
                                manager.track(configuration)
                            }
                            // adUnit is read again and re-checked for null. Bidding units load
                            // their bid payload and markup through bidLoader with a
                            // ChatSearchField callback bound to the manager and request, while all
                            // others render directly.
                            val nextRequest = request.adUnit
                            if (nextRequest != null && nextRequest.isBidding) {
                                val responseBid = nextRequest.bidPayload.orEmpty()
                                val adm = nextRequest.markup.orEmpty()
                                val callback = ChatSearchField(manager, request)
                                manager.bidLoader.load(responseBid, adm, true, callback)
                            } else {
                                manager.render(request)
                            }
                        }
                    }
                } else {
                    Logger.error("Missing app request on render", null)
                }
            }

            7 -> {
                val self = target as RetryScheduler
                // incrementAndGet bumps the shared attempt counter before scheduling, so if the
                // counter starts at 0 the first run here schedules attempt 1.
                self.schedule(null, self.attempt.incrementAndGet(), false)
            }

            8 -> {
                val self = target as ThrowingConsumer
                AppHelper.invokeSafely(self, null, true)
            }

            9 -> {
                val self = target as LinkedList<*>
                // Each element must be a Map.Entry whose value is a PendingCall, and every
                // callback gets an OperationTimedOut error JSON. goHome runs once per entry, so a
                // list of three entries calls it three times.
                self.forEach {
                    val entry: Map.Entry<*, *> = it as Map.Entry<*, *>
                    val key = entry.value
                    AppHelper.goHome()
                    AppHelper.invokeSafely((key as PendingCall).callback, JsonValue().add("error", "OperationTimedOut"), true)
                }
            }

            10 -> {
                val self = target!! as GameRequest
                self.dispatchIncoming()
            }

            11 -> {
                val self = target as CallbackHandler
                val struct = self.target as MatchScreen
                // A screen whose stage is null does nothing at all, not even the connection-lost
                // alert.
                if (struct.stage != null) {
                    // exit is true only when no arenaConfig is set, and it is passed on to the
                    // return callback.
                    val exit = struct.arenaConfig == null
                    // The cast is to a nullable type, so a missing instance reaches the alert
                    // below, while an instance of another type throws.
                    val socket = GameController.getInstance() as OnlineSessionClient?
                    if (socket == null) {
                        AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"))
                    } else {
                        val returnCallback = ArenaReturnCallback(struct.returnScreen, exit, "fade", socket)
                        socket.ensureConnected(returnCallback)
                    }
                }
            }

            12 -> {
                val self = target!! as NoticePanel
                self.fadeOut()
                self.match.hide()
            }

            13 -> {
                val self = target!! as MatchOverlay
                self.fadeOut()
            }

            14 -> {
                val self = target!! as HomeScreen
                val bonusData = self.challengeData
                self.setNoticeByKey("attendance", bonusData.isAttendanceDue())
                // The challenge notice shows only for a positive free-challenge count: 0 hides it
                // and 1 shows it.
                self.setNoticeByKey("challenge", bonusData.progress.freeChallenge > 0)
            }

            15 -> {
                val self = target!! as ChatPanel
                ChatPanel.updateTimeLabels(self)
            }

            16 -> {
                val self = target!! as Group
                self.clearChildren()
            }

            17 -> {
                val self = target!! as LiveMatchPage
                self.requestLiveMatches(false)
            }

            18 -> {
                val self = target!! as CountdownLabel
                val popupView = self.data as PopupView
                popupView.rebuild2(true)
            }

            19 -> {
                val self = target!! as Actor
                val queue = ToastNotifier.toastQueue
                // Removal locks the shared toast queue, so it cannot interleave with other code
                // that synchronizes on the same queue.
                synchronized(queue) {
                    queue.remove(self)
                }
            }

            20 -> {
                val self = target!! as ApplaudBanner
                val queue = ApplaudManager.activePopups
                // Same locking as the toast branch, applied to the shared list of active applaud
                // popups.
                synchronized(queue) {
                    queue.remove(self)
                }
            }

            else -> {
                val self = target!! as Activity
                // An Activity that is already finishing is left alone.
                if (!self.isFinishing) {
                    val api = Build.VERSION.SDK_INT
                    // From API 28 on, a plain recreate() is used.
                    if (api >= 28) {
                        val helper = RecreateHelper.activityThreadClass
                        self.recreate()
                    } else {
                        // Below API 28; on API 26 and 27 the relaunch goes through the activity thread
                        val helper = RecreateHelper.activityThreadClass
                        // On API 26 and 27 the reflective relaunch method is required, while lower
                        // levels call self.recreate() inside the guarded path instead.
                        val hasHideMember = (api == 26 || api == 27)
                        val recreateWithConfigField = RecreateHelper.relaunchMethod
                        // do/while(false) acts as a breakable block: every break, and a failed
                        // precondition, falls through to the plain recreate() at the end.
                        do {
                            // For example, API 27 with relaunchMethod null fails this test and
                            // goes straight to the fallback, while API 25 only needs one of the
                            // two stop methods to be present.
                            if ((!hasHideMember || recreateWithConfigField != null) && (RecreateHelper.performStopMethod != null || RecreateHelper.performStopLegacyMethod != null)) {
                                try {
                                    // A null token or main thread breaks out to the fallback
                                    // before any callback is registered.
                                    val token = RecreateHelper.tokenField.get(self) ?: break
                                    val activityThread = RecreateHelper.mainThreadField.get(self) ?: break
                                    val application = self.application
                                    val callback = LifecycleCallbacks(self)
                                    // The lifecycle callback is registered before the relaunch and
                                    // is handed to both posted actions.
                                    application.registerActivityLifecycleCallbacks(callback)
                                    val handler = RecreateHelper.mainHandler
                                    try {
                                        // This action is posted before the relaunch, so it runs on
                                        // the main handler only after the current message
                                        // completes. It carries the callback and the token.
                                        handler.post(DelayedAction(callback, false, token, 11))
                                        try {
                                            if (hasHideMember) {
                                                recreateWithConfigField!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                            } else {
                                                self.recreate()
                                            }
                                        } finally {
                                            // The finally posts the second action, with the
                                            // application and the callback, even when the relaunch
                                            // throws.
                                            handler.post(DelayedAction(application, false, callback, 12))
                                        }
                                        // A successful relaunch returns here, so the fallback
                                        // recreate() below is skipped.
                                        return
                                    } catch (t: Throwable) {
                                        // fall back to a plain recreate()
                                    }
                                } catch (t: Throwable) {
                                    // fall back to a plain recreate()
                                }
                                break
                            }
                        } while (false)
                        self.recreate()
                    }
                }
            }
        }
    }
}
