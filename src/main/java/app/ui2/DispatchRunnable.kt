/*
 * Runs one deferred action chosen by the integer kind, casting the five untyped constructor
 * arguments to the types that branch expects. Branch 0 fetches a JSON document over HTTP, stores
 * one entry in a shared reference, and signals a waiting thread under the supplied lock. Branches
 * 1, 2, 3 and 5 forward their arguments to static helpers. Branch 4 and the fallback branch build
 * scene2d reward panels that scale in from zero. Branches 6 and 7 add buttons and an optional
 * label to a dialog. A caller must pass arguments in the order and types the chosen branch casts
 * to, or run() fails with a ClassCastException.
 */
package app.ui2

import app.replay.DispatchTask
import app.game.AppHelper
import app.game.FooterTable
import app.game.UiFactory
import app.game2.ChestReward
import app.game2.GameSession
import app.game2.TutorialStage
import app.progression.MatchAction
import app.progression.OtpRequestAction
import app.progression.ResultDialog
import app.progression.ResultLayout
import app.progression.StepAction
import app.game3.GameController
import app.ui.ClipGroup
import app.ui.ProgressDialog
import app.ui.VideoIconButton
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.n_2
import com.applovin.impl.X0_2
import com.applovin.impl.h2_2
import com.applovin.impl.t2_2
import com.applovin.impl.z0_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.g_2
import com.applovin.impl.mediation.ads.a_2
import com.applovin.sdk.AppLovinAd
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.facebook.internal.security.OidcSecurityUtil
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.Align
import com.inmobi.media.i2_2
import com.inmobi.media.n2_2
import com.inmobi.media.o2_2
import com.kotcrab.vis.ui.widget.VisButton
import com.kotcrab.vis.ui.widget.VisImage
import com.kotcrab.vis.ui.widget.VisLabel
import com.kotcrab.vis.ui.widget.VisTable
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Runs one of several deferred actions, selected by [kind], using the captured arguments.
 */
class DispatchRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        // Any kind other than 0 through 7, including negative values, goes to the else branch.
        when (kind) {
            0 -> {
                // Fetches the key for the given kid and wakes the thread waiting on the condition.
                val condition = fifth as Condition
                val url = first as URL
                val out = second as Ref.ObjectRef<String?>
                val kid = third as String
                val lock = fourth as ReentrantLock
                // The connection is opened before the try, so the finally block below covers only
                // the reading and parsing, not the opening itself.
                val conn = url.openConnection() as HttpURLConnection
                try {
                    try {
                        val response = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8), 8192).readText()
                        conn.inputStream.close()
                        val json = JSONObject(response)
                        // JSONObject.optString returns an empty string rather than null when the
                        // kid is absent. If reading or parsing throws, out.element keeps its
                        // previous value.
                        out.element = json.optString(kid)
                    } catch (e: Exception) {
                        Log.d(OidcSecurityUtil::class.java.name, e.message ?: "Error getting public key")
                    }
                } finally {
                    conn.disconnect()
                    // Condition.signal must be called while holding its lock, or it throws
                    // IllegalMonitorStateException. Doing it in finally wakes the waiter whether
                    // or not the fetch succeeded.
                    lock.lock()
                    try {
                        condition.signal()
                    } finally {
                        lock.unlock()
                    }
                }
            }

            1 -> {
                h2_2.b(
                    first as h2_2,
                    second as n_2,
                    third as AppLovinAd,
                    fourth as ViewGroup,
                    fifth as Context,
                )
            }

            2 -> {
                MediationServiceImpl.e(
                    first as MediationServiceImpl,
                    second as t2_2,
                    third as g_2,
                    fourth as Activity,
                    fifth as a_2.a_3,
                )
            }

            3 -> {
                val observer = fourth as ViewTreeObserver
                val helper = fifth as X0_2
                val link = second as View
                val container = third as FrameLayout
                z0_2.e(first as z0_2, link, container, observer, helper)
            }

            4 -> {
                val session = first as GameSession
                val items = (second as ChestReward).rewards
                val rewards = UiFactory.createRewardRow(session, items, false)

                val shareKey = third as String

                // An empty reward row shows no dialog and plays no sound at all.
                if (rewards.hasChildren()) {
                    val halo = VisImage("aura@01")
                    halo.setOrigin(Align.center)
                    halo.addAction(Actions.forever(Actions.rotateBy(360f, 5f)))

                    val haloGroup = ClipGroup()
                    haloGroup.addActor(halo)
                    // The clip group is only half the halo's height, so only one band of the
                    // spinning image stays visible. Scaling it by 1.3 from its bottom origin
                    // enlarges that band upward.
                    haloGroup.setSize(halo.width, halo.height*0.5f)
                    haloGroup.setOrigin(Align.bottom)
                    haloGroup.setScale(1.3f)
                    // For a prefHeight of 200, y becomes -110, which shifts the halo down so that
                    // its centre part falls inside the clipped group.
                    halo.y = -halo.prefHeight*0.55f

                    val body = FooterTable(haloGroup)
                    body.addActor(haloGroup)
                    UiFactory.addScrollableSection(body, rewards, "CLAIM_TITLE.$shareKey", fourth as HashMap<String?, Any?>?)
                        .pad(32f, 64f, 32f, 64f)
                        .growX()
                    val hint = HorizontalGroup()
                    hint.space(16f)
                    hint.addActor(VisImage("ic_touch_screen"))
                    hint.addActor(VisLabel(AppHelper.getText("TOUCH_THE_SCREEN"), "b-large", -207361))
                    body.add(hint).padTop(16f).row()
                    // The width is fixed before layout() so the table computes its height at full
                    // world width. The next line needs that height to centre the body.
                    body.width = AppHelper.getWorldWidth().toFloat()
                    body.layout()
                    // This centers the body on getCenterY(). For example, a height of 400 puts
                    // y at getCenterY() - 200.
                    body.y = AppHelper.getCenterY() - body.height/2f
                    // A Table scales its children only when transform is on. Together with the
                    // centre origin and zero scale, this makes the body grow from its middle to
                    // full size over 0.3 seconds.
                    body.isTransform = true
                    body.setOrigin(Align.center)
                    body.setScale(0f)
                    body.addAction(Actions.scaleTo(1f, 1f, 0.3f))

                    val progressDialog = ProgressDialog(body, fifth as Runnable?)
                    // The click action is created with task kind 10 and the dialog itself as its
                    // target.
                    AppHelper.addClickAction(progressDialog, DispatchTask(progressDialog, 10), false)
                    progressDialog.addActor(body)
                    AppHelper.game.stage.addActor(progressDialog)
                    AppHelper.playSound("reward_claimed")

                    // The share button is added only when the session reports ready. Here fourth
                    // is cast as non-null, while the earlier cast allowed null.
                    if (session.isReady()) {
                        val shareBtn = UiFactory.createTextButton(
                            AppHelper.getText("SHARE_ON_FB"),
                            "btn_green_glass",
                            OtpRequestAction(shareKey, (fourth as HashMap<String?, Any?>)),
                        )
                        shareBtn.add(VisImage("ic_share")).padLeft(8f)
                        body.add(shareBtn).size(180f, 68f).padTop(16f).row()
                    }
                }
            }

            5 -> {
                n2_2.a(
                    first as n2_2,
                    second as i2_2?,
                    third as Handler,
                    fourth as o2_2,
                    fifth as WebView,
                )
            }

            6 -> {
                // The order of addActor calls sets the draw order: later actors are drawn above
                // earlier ones. The two VisButtons are required, while the video button and label
                // are added only when they are non-null.
                val content = first as ResultDialog
                content.addActor(second as VisButton)
                val play = third as VideoIconButton?
                if (play != null) {
                    content.addActor(play)
                }
                content.addActor(fourth as VisButton)
                val title = fifth as VisLabel?
                if (title != null) {
                    content.addActor(title)
                }
            }

            7 -> {
                // This branch is the same as branch 6.
                val content = first as ResultDialog
                content.addActor(second as VisButton)
                val play = third as VideoIconButton?
                if (play != null) {
                    content.addActor(play)
                }
                content.addActor(fourth as VisButton)
                val title = fifth as VisLabel?
                if (title != null) {
                    content.addActor(title)
                }
            }

            else -> {
                val emitter = first as MatchAction
                val controls = Table()
                // Every cell added to controls inherits 16 spacing, a minimum width of 180 and a
                // height of 68.
                controls.defaults().space(16f).minWidth(180f).height(68f)
                // The emitter's owner is expected to be a GameController, and it is used here as
                // the GameSession.
                val session: GameSession = emitter.owner as GameController
                val chest = third as ChestReward?

                if (session.isReady()) {
                    val data = HashMap<String?, Any?>()
                    data.put("stageCode", (second as TutorialStage).code)
                    data.put(
                        "reward",
                        if (chest != null && !chest.isEmpty()) chest.describe(session, 1f) else "",
                    )
                    val shareBtn = UiFactory.createTextButton(
                        AppHelper.getText("SHARE_ON_FB"),
                        "btn_green_glass",
                        OtpRequestAction("TUTORIAL_COMPLETE", data),
                    )
                    shareBtn.add(VisImage("ic_share")).padLeft(8f)
                    controls.add(shareBtn)
                }

                // The row is built from a copy of the chest, while the claim action below receives
                // the original chest.
                val rewards = chest?.copyChest()
                val source = rewards?.rewards
                // A null chest passes a null source, and whether any children result decides
                // between the claim and return buttons.
                val panel = UiFactory.createRewardRow(session, source, true)
                val body = fourth as VisTable?

                if (panel.hasChildren()) {
                    // The body may still be null at this point. The non-null assertion comes only
                    // when the controls are added further down.
                    UiFactory.addScrollableSection(body, panel, "TUTORIAL_COMPLETE", null)
                    AppHelper.playSound("reward_claimed_2")
                    val claim = UiFactory.createTextButton(
                        AppHelper.getText("CLAIM"),
                        "btn_blue_glass",
                        StepAction(emitter, chest, 0),
                    )
                    // The name lets other code find this button with findActor("claimButton").
                    claim.name = "claimButton"
                    controls.add(claim)
                } else {
                    controls.add(
                        UiFactory.createPaddedImageTextButton(
                            "icon_return",
                            AppHelper.getText("RETURN"),
                            "btn_black_glass",
                            StepAction(emitter, chest, 1),
                        )
                    )
                }

                // The !! throws a NullPointerException if fourth was null, after the reward
                // section and sound have already been handled.
                body!!.add(controls)
                    .pad(16f)
                    .padTop(32f)
                body.isTransform = true
                body.setScale(0f)
                // The sequence wraps a single scale action, so the body just grows from zero to
                // full size over 0.3 seconds before being added to the layout.
                body.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.3f)))
                (fifth as ResultLayout).addActor(body)
            }
        }
    }
}
