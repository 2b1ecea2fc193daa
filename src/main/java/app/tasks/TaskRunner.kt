/*
 * Runs one of many small actions, chosen by an integer code, on a single target object that each
 * action casts to the type it needs. A mismatched target makes run throw ClassCastException. The
 * actions include scene2d animations and popups, asset and texture release, a replay tick,
 * WorkManager delegation, persisting a preferences queue, and sending Conversions API events over
 * HTTP. TaskRunner holds no state of its own beyond target and kind. Shared state lives on the
 * targets and in CapiGateway's event queue, which logCapiEvents trims, drains and sends in
 * batches.
 */
package app.tasks

import android.app.Activity
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.i_2
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.capi.CapiGateway
import app.capi.CapiResponseHandler
import app.capi.CapiTransformer
import app.capi.CustomEventKey
import app.capi.UserAppField
import app.tasks.DeferredTask
import app.credentials.SelectorLauncher
import app.diagnostics.ThrowableText
import app.game2.ConfigAdapter as ListSerializer
import app.errors.ErrorInfo
import app.network.PermissionRequest
import app.replay.FoulPanel
import app.game.AppHelper
import app.game.ScaledFrameBuffer
import com.google.firebase.messaging.SharedPreferencesQueue
import com.google.firebase.messaging.WithinAppServiceConnection.BindRequest
import app.game3.GameController
import app.network.handlers.OnlineSessionClient
import app.replay.ArenaPlayScreen
import app.replay.ArenaReturnCallback
import app.replay.CallbackHandler
import app.replay.BallIndicator
import app.replay.BattleScreen
import app.replay.PlayerSeatGroup
import app.replay.ChallengeScreen
import app.replay.PrivateMatchScreen
import app.replay.ReplayInterpolator
import app.replay.ScreenTicker
import app.replay.StarProgressBar
import report.ErrorReporter
import app.sync.Invalidator
import app.task.AbstractPoolMatch
import app.task.EightBallRule
import app.text.FieldNames
import app.ui.AnimatedWidget
import app.ui.CachedAtlas
import app.ui.CachedRegion
import app.ui.NotificationStack
import app.ui.Popup
import app.ui.TouchListener
import app.viewfilter.ViewFilter
import app.viewindex.ChallengeSession
import app.viewindex.ViewLogger
import app.viewindex.ViewUtils
import app.viewroot.ActivityViews
import app.work.FailureResult
import app.work.RetryResult
import app.work.WorkLogger
import app.work.constraints.ConstraintsTracker
import app.work.impl.WorkRuntime
import app.work.workers.ConstraintTrackingLog
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.facebook.GraphRequest
import com.facebook.LoggingBehavior
import com.facebook.internal.Logger
import com.facebook.internal.Utility
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * target and kind are fixed at construction, and each run repeats the same action on the same
 * object. Code that builds a TaskRunner must pair each kind with a target of the type that kind's
 * method casts to.
 */
class TaskRunner(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        // Codes 0 to 28 each map to one method. Any other value, including a negative one, falls
        // through to runPending, so a mistyped code still runs something.
        when (kind) {
            0 -> runOnPool()
            1 -> checkFouls()
            2 -> endMatch()
            3 -> closeArenaScreen()
            4 -> returnToLobby()
            5 -> clearImage()
            6 -> maybeShow()
            7 -> releaseBattleAssets()
            8 -> releaseChallengeAssets()
            9 -> tick()
            10 -> dispose()
            11 -> releaseCachedAssets()
            12 -> closeAsyncScreen()
            13 -> releaseCounter()
            14 -> removeFromParent()
            15 -> bringToFront()
            16 -> advanceStep()
            17 -> disposeIfUnleased()
            18 -> evictTexture()
            19 -> start()
            20 -> logCapiEvents()
            21 -> flush()
            22 -> persistQueue()
            23 -> reportTimeout()
            24 -> invalidate()
            25 -> delegateWork()
            26 -> reportLaunchFailure()
            27 -> captureWidgetText()
            28 -> invalidateMenu()
            else -> runPending()
        }
    }

    private fun runOnPool() {
        // Only checks the target's type; there is nothing else to run.
        @Suppress("UNUSED_VARIABLE") val h = target as ListSerializer
    }

    private fun start() {
        CoroutineWorker.a(target as CoroutineWorker)
    }

    // region advanceStep

    private fun advanceStep() {
        // stepIndex is raised before runCurrentStep is called, so that call already sees the new
        // value; for example, an index of 2 becomes 3 first.
        val a = target as AnimatedWidget
        a.stepIndex++
        a.runCurrentStep()
    }

    // region bringToFront

    private fun bringToFront() {
        // The listener's owner must be a Popup; it is raised above its siblings, so it draws and
        // receives touches over them.
        val p = (target as TouchListener).owner as Popup
        p.toFront()
    }

    // region removeFromParent

    private fun removeFromParent() {
        val s = target as NotificationStack
        // The owner is animated away only when the stack holds at most one child. With two or more
        // children this run does nothing.
        if (s.children.size <= 1) {
            val owner = s.owner
            // Pending actions are cleared first so an earlier animation cannot fight the closing
            // one. The sequence grows the owner to 1.1 in 0.2 s, shrinks it to 0 in 0.2 s, then
            // removes it, about 0.4 s in all.
            owner.clearActions()
            owner.addAction(
                Actions.sequence(
                    Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.fastSlow),
                    Actions.scaleTo(0f, 0f, 0.2f, Interpolation.slowFast),
                    Actions.removeActor(),
                ),
            )
        }
    }

    // region closeArenaScreen

    private fun closeArenaScreen() {
        val s = target as ArenaPlayScreen
        try {
            // Any Exception from close goes to handleError with true and does not leave run.
            // Errors that are not Exceptions still propagate.
            s.close(null)
        } catch (e: Exception) {
            AppHelper.handleError(true, e)
        }
    }

    // region closeAsyncScreen

    private fun closeAsyncScreen() {
        val s = target as PrivateMatchScreen
        try {
            // Same handling as closeArenaScreen: an Exception from close is passed to handleError
            // and not rethrown.
            s.close(null)
        } catch (e: Exception) {
            AppHelper.handleError(true, e)
        }
    }

    // region invalidate

    private fun invalidate() {
        Invalidator.invalidate(target as Invalidator)
    }

    // region invalidateMenu

    private fun invalidateMenu() {
        (target as ComponentActivity).invalidateMenu()
    }

    // region checkFouls

    private fun checkFouls() {
        val r = target as EightBallRule
        // Runs once for each of the two players, indices 0 and 1, using that player's group from
        // r.groups.
        for (i in 0 until 2) {
            val p = r.groups[i]
            for (b in r.table.bodies) {
                // Each ball whose kind equals the player's group and that is off the table is
                // reported for that player.
                if (b.kind == p && !b.isOnTable) {
                    // For example, if player 0's group is 1 and ball 3 has kind 1 and is off the
                    // table, onPlayerEvent(3, 0) is called.
                    r.listener.onPlayerEvent(b.number, i)
                }
            }
            // The 8-ball is looked up again for each player, so onScoreEvent(8, i) can fire for
            // both players in one run.
            val eightBall = r.table.findParticleById(8)
            // Ball 8 is reported for the player unless the 8-ball's state is 5 or the player
            // still has balls of the group on the table.
            if (eightBall.state != 5 &&
                r.table.collectNeighbors(p, eightBall).isEmpty()
            ) {
                r.listener.onScoreEvent(8, i)
            }
        }
    }

    // region endMatch

    private fun endMatch() {
        val m = target as AbstractPoolMatch
        // The listener's end call holds the match's monitor, so it cannot interleave with other
        // code that synchronizes on the same match.
        synchronized(m) {
            m.listener.end()
        }
    }

    // region delegateWork

    private fun delegateWork() {
        val w = target as ConstraintTrackingWorker
        // A future already cancelled means the work was stopped, so nothing is created or started.
        if (w.future.isCancelled) return
        val delegateClass = w.inputData.getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")

        val tag = WorkLogger.get()

        // A null or empty delegate class name fails the work at once, before any worker is built.
        if (delegateClass.isNullOrEmpty()) {
            tag.error(ConstraintTrackingLog.TAG, "No worker to delegate to.")
            w.future.set(FailureResult())
            return
        }

        // The factory tries its own creation first and falls back to the default, and the result
        // is kept on w so later callbacks can reach it.
        w.delegate = w.workerFactory.createWorkerWithDefaultFallback(w.applicationContext, delegateClass, w.workerParameters)

        if (w.delegate == null) {
            tag.debug(ConstraintTrackingLog.TAG, "No worker to delegate to.")
            w.future.set(FailureResult())
        } else {
            val workManager = WorkRuntime.getInstance(w.applicationContext)
            val workDatabase = workManager.workDatabase
            val workSpecDao = workDatabase.workSpecDao()
            // The spec is looked up by the worker's id as a string; a missing spec fails the work
            // instead of retrying.
            val workSpec = workSpecDao.getWorkSpec(w.id.toString())

            if (workSpec == null) {
                w.future.set(FailureResult())
            } else {
                val trackers = workManager.trackers
                // w is passed as the tracker's callback. replace starts tracking just this one
                // spec, so the check below concerns only this work.
                val constraintsTracker = ConstraintsTracker(trackers, w)

                constraintsTracker.replace(listOf(workSpec))

                // Constraints are checked once here, before the delegate starts; if they are
                // unmet, the work is retried instead of started.
                if (constraintsTracker.areAllConstraintsMet(w.id.toString())) {
                    tag.debug(ConstraintTrackingLog.TAG, "Constraints met for delegate $delegateClass")

                    try {
                        val innerFuture = w.delegate!!.startWork()

                        // The DeferredTask with code 27 runs on the background executor once the
                        // delegate's future completes.
                        innerFuture.addListener(DeferredTask(27, w, innerFuture), w.backgroundExecutor)
                    } catch (throwable: Throwable) {
                        val message = "Delegated worker $delegateClass threw exception in startWork."
                        // The stack trace is logged only when the logger's level is DEBUG or
                        // lower; the outcome is set either way.
                        if (tag.level <= Log.DEBUG) {
                            Log.d(ConstraintTrackingLog.TAG, message, throwable)
                        }

                        // Reading areConstraintsUnmet and setting the future happen under w.lock
                        // as one step for any other code holding that lock. Unmet constraints give
                        // Retry; otherwise the failure is final.
                        synchronized(w.lock) {
                            if (w.areConstraintsUnmet) {
                                tag.debug(ConstraintTrackingLog.TAG, "Constraints were unmet, Retrying.")
                                w.future.set(RetryResult())
                            } else {
                                w.future.set(FailureResult())
                            }
                        }
                    }
                } else {
                    tag.debug(ConstraintTrackingLog.TAG, "Constraints not met for delegate $delegateClass. Requesting retry.")
                    // Unmet constraints at start give Retry, so WorkManager schedules the work
                    // again rather than failing it.
                    w.future.set(RetryResult())
                }
            }
        }
    }

    // region captureWidgetText

    private fun captureWidgetText() {
        val session = target as ChallengeSession
        // When reporting is disabled for ChallengeSession, the walk is skipped entirely.
        if (ErrorReporter.isDisabled(ChallengeSession::class.java)) return
        try {
            val ref = session.activity
            try {
                // The weak reference is read twice, and both reads are null-checked, so a
                // collected activity ends the walk silently.
                val root = ActivityViews.findRoot(ref.get() as Activity?)
                val activity = ref.get() as Activity?
                if (root == null || activity == null) return
                for (child in ViewUtils.children(root)) {
                    if (ViewFilter.isHidden(child)) continue
                    val text = ViewUtils.text(child)
                    // Only visible children with text of 1 to 300 characters are logged. A
                    // 300-character label is logged, while a 301-character one is skipped.
                    if (text.isEmpty()) continue
                    if (text.length > 300) continue
                    ViewLogger.log(child, root, activity.localClassName)
                }
            } catch (e: Exception) {
                // Failures while walking the views are ignored.
            }
        } catch (throwable: Throwable) {
            // Throwables that escape the inner catch, such as Errors, go to ErrorReporter under
            // ChallengeSession and do not leave run.
            ErrorReporter.handle(ChallengeSession::class.java, throwable)
        }
    }

    // region flush

    private fun flush() {
        val p = target as java.io.Flushable
        // The reporter disable check and the error handling are both keyed on FoulPanel, whatever
        // concrete type the Flushable is.
        if (ErrorReporter.isDisabled(FoulPanel::class.java)) return
        try {
            p.flush()
        } catch (throwable: Throwable) {
            ErrorReporter.handle(FoulPanel::class.java, throwable)
        }
    }

    // region returnToLobby

    private fun returnToLobby() {
        // The target is a CallbackHandler whose own target must be an ArenaPlayScreen.
        val s = (target as CallbackHandler).target as ArenaPlayScreen
        val stage = s.stage
        // With no stage, the screen is not shown, so nothing is done.
        if (stage != null) {
            // z is true when the screen has no arena, and it is passed on to the return callback.
            val z = s.arena == null
            val c = GameController.current() as OnlineSessionClient?
            if (c == null) {
                // Without a current online client, the player gets a connection-lost alert with
                // code 0 instead of a reconnect attempt.
                AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"))
            } else {
                // ensureConnected is given an ArenaReturnCallback built from the screen's parent,
                // z, the "fade" transition name and the client.
                c.ensureConnected(
                    ArenaReturnCallback(s.parent, z, "fade", c),
                )
            }
        }
    }

    // region dispose

    private fun dispose() {
        val b = target as ScaledFrameBuffer
        b.dispose()
    }

    // region disposeIfUnleased

    private fun disposeIfUnleased() {
        val a = target as CachedAtlas
        CachedAtlas.disposeIfUnleased(a)
    }

    // region evictTexture

    private fun evictTexture() {
        val r = target as CachedRegion
        synchronized(r.cache) {
            // Holding the cache's lock, the region is evicted only if no lease remains. A region
            // leased again before this runs is kept, and both its texture and its map entry stay.
            if (r.leaseCount <= 0) {
                r.texture.dispose()
                // Removal by name happens under the same lock as the lease check, so no other code
                // synchronizing on the cache sees a disposed texture still listed.
                r.cache.regions.remove(r.name)
            }
        }
    }

    // region logCapiEvents

    private fun logCapiEvents() {
        val request = target as GraphRequest
        val graphPath = request.graphPath
        // A graph path must split into exactly two parts on "/". "123/activities" passes, while a
        // null path, "activities" or "a/b/c" is logged and dropped.
        val pathComponents = graphPath?.split("/")

        if (pathComponents == null || pathComponents.size != 2) {
            Logger.log(
                LoggingBehavior.DEVELOPER_ERRORS,
                "CAPITransformerWebRequests",
                "\n GraphPathComponents Error when logging: \n%s",
                request,
            )
            return
        }

        val url = try {
            // The URL has the form gatewayUrl/capi/datasetId/events. Credentials that were never
            // assigned throw UninitializedPropertyAccessException, which is logged and ends the
            // call without sending.
            CapiGateway.credentials.gatewayUrl + "/capi/" + CapiGateway.credentials.datasetId + "/events"
        } catch (e: UninitializedPropertyAccessException) {
            Logger.log(
                LoggingBehavior.DEVELOPER_ERRORS,
                "CAPITransformerWebRequests",
                "\n Credentials not initialized Error when logging: \n%s",
                e,
            )
            return
        }

        val graphObject = request.graphObject
        var events: List<Map<String, Any?>>? = null
        if (graphObject != null) {
            // A mutable copy is made so custom_events, taken from the request's tag, can be added
            // beside the graph object's fields.
            val data = Utility.convertJSONObjectToHashMap(graphObject).toMutableMap()
            data["custom_events"] = request.tag as Any
            // The key/value dump is built only for the APP_EVENTS log line and is not sent.
            val dump = StringBuilder()
            for (key in data.keys) {
                dump.append(key)
                dump.append(" : ")
                dump.append(data[key])
                dump.append(System.getProperty("line.separator"))
            }
            Logger.log(
                LoggingBehavior.APP_EVENTS,
                "CAPITransformerWebRequests",
                "\nGraph Request data: \n\n%s \n\n",
                dump,
            )

            val userData = LinkedHashMap<String, Any?>()
            val appData = LinkedHashMap<String, Any?>()
            val customEvents = ArrayList<Map<String, Any?>>()
            val processingOptions = LinkedHashMap<String, Any?>()
            val eventName = data["event"] as String
            // 1: app install, 2: custom app events, 3: anything else (nothing is sent)
            val eventType = when (eventName) {
                "MOBILE_APP_INSTALL" -> 1
                "CUSTOM_APP_EVENTS" -> 2
                else -> 3
            }
            // Events of type 3 build nothing, so events stays null and the call returns at the
            // elvis below.
            if (eventType != 3) {
                for ((key, value) in data) {
                    // Keys are matched by raw value against UserAppField. Unmatched keys go to the
                    // else branch that handles custom events and processing options.
                    val field = UserAppField.values().firstOrNull { it.rawValue == key }
                    if (field != null) {
                        val mapping = CapiTransformer.topLevelMappings[field]
                        if (mapping != null) {
                            // Section codes: 1 = user data, 2 = app data, 0 = none
                            when (mapping.section) {
                                // USER_DATA holds a JSON string whose fields are merged into
                                // userData. A parse failure is logged, and that field alone is
                                // skipped.
                                1 -> if (field == UserAppField.USER_DATA) {
                                    try {
                                        userData.putAll(Utility.convertJSONObjectToHashMap(JSONObject(value as String)))
                                    } catch (e: JSONException) {
                                        Logger.log(
                                            LoggingBehavior.APP_EVENTS,
                                            "AppEventsConversionsAPITransformer",
                                            "\n transformEvents JSONException: \n%s\n%s",
                                            value,
                                            e,
                                        )
                                    }
                                } else {
                                    // Other user fields are renamed through FieldNames.appField. A
                                    // field code of 0, including a missing one, drops the field.
                                    val fieldCode = CapiTransformer.topLevelMappings[field]?.field ?: 0
                                    if (fieldCode != 0) {
                                        userData[FieldNames.appField(fieldCode)] = value
                                    }
                                }
                                2 -> {
                                    // App data fields follow the same renaming rule, and code 0
                                    // drops them.
                                    val fieldCode = CapiTransformer.topLevelMappings[field]?.field ?: 0
                                    if (fieldCode != 0) {
                                        appData[FieldNames.appField(fieldCode)] = value
                                    }
                                }
                            }
                        }
                    } else {
                        val isCustomEvents = key == "custom_events"
                        val isString = value is String
                        // The custom events string is parsed only for type 2 events. Every other
                        // unmatched key is kept only if it is one of the three
                        // data_processing_options keys; the rest are dropped.
                        if (eventType != 2 || !isCustomEvents || !isString) {
                            when (key) {
                                "data_processing_options",
                                "data_processing_options_country",
                                "data_processing_options_state",
                                -> processingOptions[key] = value
                            }
                        } else {
                            val appEvents = value as String
                            val parsed = ArrayList<Map<String, Any?>>()
                            val parsedOk = try {
                                // The array is read as a list of JSON strings, each then parsed to
                                // a map. One bad element makes parsedOk false, and the whole array
                                // is discarded, even the elements that parsed.
                                for (eventJson in Utility.convertJSONArrayToList(JSONArray(appEvents))) {
                                    parsed.add(Utility.convertJSONObjectToHashMap(JSONObject(eventJson)))
                                }
                                true
                            } catch (e: JSONException) {
                                Logger.log(
                                    LoggingBehavior.APP_EVENTS,
                                    "AppEventsConversionsAPITransformer",
                                    "\n transformEvents JSONException: \n%s\n%s",
                                    appEvents,
                                    e,
                                )
                                false
                            }
                            if (parsedOk && parsed.isNotEmpty()) {
                                val converted = ArrayList<Map<String, Any?>>()
                                for (event in parsed) {
                                    val customData = LinkedHashMap<String, Any?>()
                                    val eventData = LinkedHashMap<String, Any?>()
                                    for (eventKey in event.keys) {
                                        val customField = CustomEventKey.values().firstOrNull { it.rawValue == eventKey }
                                        val customMapping = customField?.let { CapiTransformer.customEventMappings[it] }
                                        // Event keys without a CustomEventKey or a mapping are
                                        // left out of the outgoing event.
                                        if (customField == null || customMapping == null) continue
                                        val fieldCode = customMapping.field
                                        val sectionCode = customMapping.section
                                        if (sectionCode != 0) {
                                            // Section 3 values go into custom_data after
                                            // transformValue. Other nonzero sections are dropped.
                                            if (sectionCode == 3) {
                                                val name = FieldNames.customField(fieldCode)
                                                val raw = event[eventKey] as Any
                                                customData[name] = CapiTransformer.transformValue(raw, eventKey) as Any
                                            }
                                        } else {
                                            try {
                                                val name = FieldNames.customField(fieldCode)
                                                // In section 0, a non-null event name is replaced by
                                                // its standard Conversions API name when
                                                // standardEventMappings has it, or by "" if that
                                                // entry has no name. Unknown names pass through
                                                // unchanged.
                                                if (customField == CustomEventKey.EVENT_NAME &&
                                                    (event[eventKey] as String?) != null
                                                ) {
                                                    var capiEventName = event[eventKey] as String
                                                    if (CapiTransformer.standardEventMappings.containsKey(capiEventName)) {
                                                        val standard = CapiTransformer.standardEventMappings[capiEventName]
                                                        capiEventName = standard?.capiName ?: ""
                                                    }
                                                    eventData[name] = capiEventName
                                                    continue
                                                }
                                                // A section-0 event time is transformed only when it
                                                // is an Int. Any other type throws
                                                // ClassCastException, which is logged, and the time
                                                // is left out. Other section-0 keys are dropped.
                                                if (customField == CustomEventKey.EVENT_TIME &&
                                                    (event[eventKey] as Int?) != null
                                                ) {
                                                    val raw = event[eventKey] as Any
                                                    eventData[name] = CapiTransformer.transformValue(raw, eventKey) as Any
                                                }
                                            } catch (e: ClassCastException) {
                                                Logger.log(
                                                    LoggingBehavior.APP_EVENTS,
                                                    "AppEventsConversionsAPITransformer",
                                                    "\n transformEvents ClassCastException: \n %s ",
                                                    ThrowableText.describe(e),
                                                )
                                            }
                                        }
                                    }
                                    // custom_data is attached only when at least one section-3
                                    // field was mapped.
                                    if (customData.isNotEmpty()) {
                                        eventData["custom_data"] = customData
                                    }
                                    converted.add(eventData)
                                }
                                customEvents.addAll(converted)
                            }
                        }
                    }
                }

                val installTime = data["install_timestamp"]
                val common = LinkedHashMap<String, Any?>()
                common["action_source"] = "app"
                common["user_data"] = userData
                common["app_data"] = appData
                // Processing options are copied to the top level of every event, beside
                // action_source, user_data and app_data.
                common.putAll(processingOptions)
                if (eventType == 1) {
                    // An install event needs install_timestamp; without it, events stays null and
                    // nothing is sent.
                    if (installTime != null) {
                        val install = LinkedHashMap<String, Any?>()
                        install.putAll(common)
                        install["event_name"] = "MobileAppInstall"
                        install["event_time"] = installTime
                        events = listOf(install)
                    }
                } else if (eventType == 2 && customEvents.isNotEmpty()) {
                    val merged = ArrayList<Map<String, Any?>>()
                    for (event in customEvents) {
                        val combined = LinkedHashMap<String, Any?>()
                        // Event fields are put after the common ones, so any shared key takes the
                        // event's value.
                        combined.putAll(common)
                        combined.putAll(event)
                        merged.add(combined)
                    }
                    events = merged
                }
            }
        }
        val transformed = events ?: return

        CapiGateway.transformedEvents.addAll(transformed)
        // The queue is capped at 1000 entries by dropping the oldest. For example, 995 queued plus
        // 10 new gives 1005, so the first 5 are dropped.
        val overflow = maxOf(0, CapiGateway.transformedEvents.size - 1000)
        if (overflow > 0) {
            CapiGateway.transformedEvents = CapiGateway.transformedEvents.drop(overflow).toMutableList()
        }
        // At most 10 events go per request, taken from the front and removed from the queue before
        // sending. With 3 queued, all 3 are sent and the queue empties.
        val batchSize = minOf(CapiGateway.transformedEvents.size, 10)
        val batch = CapiGateway.transformedEvents.slice(0 until batchSize)
        CapiGateway.transformedEvents.subList(0, batchSize).clear()

        val requestBody = LinkedHashMap<String, Any?>()
        requestBody["data"] = JSONArray(batch)
        requestBody["accessKey"] = CapiGateway.credentials.accessKey
        // The sent body includes accessKey, while only the logged copy built next leaves it out.
        val jsonBody = JSONObject(requestBody)
        // The access key is left out of the logged copy of the body.
        val jsonBodyStr = JSONObject(requestBody.filterKeys { it != "accessKey" }).toString(2)
        Logger.log(
            LoggingBehavior.APP_EVENTS,
            "CAPITransformerWebRequests",
            "\nTransformed_CAPI_JSON:\nURL: %s\nFROM=========\n%s\n>>>>>>TO>>>>>>\n%s\n=============\n",
            url,
            request,
            jsonBodyStr,
        )
        val body = jsonBody.toString()
        val headers = mapOf("Content-Type" to "application/json")
        // The same handler gets either the server's reply or, on an unknown host, a null body with
        // code 503.
        val handler = CapiResponseHandler(batch, 0)

        var openConnection: HttpURLConnection? = null
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            openConnection = connection
            connection.requestMethod = "POST"
            for (header in headers.keys) {
                connection.setRequestProperty(header, headers[header])
            }
            // Because the method was just set to POST, doOutput is true, which opening the output
            // stream for the body requires.
            connection.doOutput = connection.requestMethod == "POST" || connection.requestMethod == "PUT"
            // The connect timeout is 60 s, and no read timeout is set here.
            connection.connectTimeout = 60000

            val stream = BufferedOutputStream(connection.outputStream)
            // use closes the writer and the streams it wraps, so the explicit close of stream
            // afterwards closes an already closed stream.
            BufferedWriter(OutputStreamWriter(stream, "UTF-8")).use { writer ->
                writer.write(body)
                writer.flush()
            }
            stream.close()

            val response = StringBuilder()
            // The body is read only for codes in acceptableResponseCodes. Otherwise responseText
            // is empty, but the real code still reaches the handler.
            if (CapiGateway.acceptableResponseCodes.contains(connection.responseCode)) {
                BufferedReader(InputStreamReader(connection.inputStream, "UTF-8")).use { reader ->
                    var line = reader.readLine()
                    while (line != null) {
                        response.append(line)
                        line = reader.readLine()
                    }
                }
            }
            val responseText = response.toString()
            Logger.log(
                LoggingBehavior.APP_EVENTS,
                "CAPITransformerWebRequests",
                "\nResponse Received: \n%s\n%s",
                responseText,
                connection.responseCode,
            )
            handler.invoke(responseText, connection.responseCode)
        } catch (e: UnknownHostException) {
            Logger.log(
                LoggingBehavior.APP_EVENTS,
                "CAPITransformerWebRequests",
                "Connection failed, retrying: \n%s",
                e.toString(),
            )
            handler.invoke(null, 503)
        } catch (e: IOException) {
            // Other I/O failures are only logged; the handler is not called, and the batch already
            // removed from the queue is not put back.
            Logger.log(
                LoggingBehavior.DEVELOPER_ERRORS,
                "CAPITransformerWebRequests",
                "Send to server failed: \n%s",
                e.toString(),
            )
        } finally {
            // The connection is disconnected whether the send succeeded or failed, provided it was
            // opened.
            openConnection?.disconnect()
        }
    }

    // region maybeShow

    private fun maybeShow() {
        val c = target as ChallengeScreen
        // The screen is restarted with true; the name maybeShow aside, nothing here decides
        // whether anything is shown.
        c.restart(true)
    }

    // region persistQueue

    private fun persistQueue() {
        val r = target as SharedPreferencesQueue
        // Under the queue's lock, every entry is written followed by the separator. ["a", "b"]
        // with "," is stored as "a,b,".
        synchronized(r.queue) {
            // commit writes synchronously on the calling thread, so the stored string matches the
            // queue at the moment of the lock.
            r.prefs.edit()
                .putString(r.key, r.queue.joinToString(separator = "") { it + r.separator })
                .commit()
        }
    }

    // region releaseBattleAssets

    private fun releaseBattleAssets() {
        (target as PlayerSeatGroup).endBusy()
    }

    // region releaseChallengeAssets

    private fun releaseChallengeAssets() {
        (target as PlayerSeatGroup).endBusy()
    }

    // region releaseCachedAssets

    private fun releaseCachedAssets() {
        val p = target as StarProgressBar
        // Only the owner's endBusy is called; the progress bar itself is unchanged.
        p.owner.endBusy()
    }

    private fun releaseCounter() {
        val r = target as CountedCompletion
        // The count is checked and changed while holding r.target's monitor, so concurrent
        // releases on the same target do not lose a decrement.
        synchronized(r.target) {
            // A completion already done ignores further releases.
            if (r.isDone) return
            r.count--
            if (r.count <= 0L) {
                if (r.count < 0L) r.fail(IllegalStateException())
                else r.completeWork()
            }
        }
    }

    // region reportLaunchFailure

    private fun reportLaunchFailure() {
        val launcher = target as SelectorLauncher
        val callback = launcher.client()
        // The failure carries code 4 and a hint that the context should be an Activity. The
        // launcher's client must be a PermissionRequest.
        val error = ErrorInfo(
            "Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.",
            4,
        )
        (callback as PermissionRequest).fail(error)
    }

    // region reportTimeout

    private fun reportTimeout() {
        val r = target as BindRequest
        // The warning names the intent's action, and the bind request's result is then completed
        // with null, so its waiter is released.
        Log.w("FirebaseMessaging", "Service took too long to process intent: " + r.intent.action + " finishing.")
        r.result.trySetResult(null)
    }

    // region runPending

    private fun runPending() {
        val h = target as i_2
        // The pending runnable runs at most once and is cleared only after it returns. If run
        // throws, it stays set.
        val r = h.b
        if (r != null) {
            r.run()
            h.b = null
        }
    }

    // region tick

    private fun tick() {
        val t = target as ScreenTicker
        // Server time, not local time, is used as the target time for advancing the table.
        val now = AppHelper.getServerTime()
        val s = t.screen

        val snap = s.rules
        val table = snap?.table

        if (table != null) {
            try {
                // saveAndSync is called only when the table goes from unsettled to settled during
                // this advance, not when it was already settled.
                val wasSettled = table.isSettled()
                val shouldSave = table.advanceTo(now)
                if (!wasSettled && table.isSettled()) s.saveAndSync()
                s.tableView.tableFx.playEvents(table.history)
                // The interpolator is posted to the main thread with the same time and table, and
                // it carries whether advanceTo asked for a save.
                AppHelper.postToMain(ReplayInterpolator(s, now, table, shouldSave, 1))
            } catch (e: Exception) {
                // Any Exception from advancing or playing events goes to the screen's onError, and
                // the tick still ends normally.
                s.onError(e)
            }
        }
        // ready is cleared on every tick, even when there are no rules or table or when an error
        // was handled.
        s.ready = false
    }

    // region clearImage

    private fun clearImage() {
        val i = target as BallIndicator
        // Setting the drawable to null blanks the ball's number image.
        i.numberImage.setDrawable(null)
    }
}
