/*
 * Turns a numeric command index into one action on the template's ad view, so a video command can
 * be packaged as a no-argument function and run later through invoke. Each call reads
 * template.adView again, so the command acts on whatever view the template holds when it runs, not
 * when the action was built. Most branches log an info message and do nothing when that view is
 * null. The player branches also catch exceptions, including a failed cast to NativeVideoPlayer,
 * and log them as errors instead of throwing. Two counters on the renderer, counts.complete and
 * counts.start, limit how often completion tracking fires across repeated invocations.
 */
package ads.core

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//region Video commands
/**
 * Runs one of the template's video commands on its ad view, picked by [commandIndex].
 */
class VideoCommandAction(
    val template: NativeBridge,
    val commandIndex: Int
) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * Dispatches on commandIndex alone; indices 0 to 14 each pick a fixed branch, and any other
     * value, negative ones included, falls to the last branch.
     */
    override fun invoke() {
        when (commandIndex) {
            0 -> {
                val adView = template.adView
                if (adView != null) {
                    val renderer = adView.renderer
                    // The impression is reported only while the renderer is in state 3 and its
                    // visibility is not yet tracked, so a repeat invocation after tracking has
                    // started reports nothing. Tracking is started before the impression is
                    // reported.
                    if (renderer != null && renderer.state == 3 && !renderer.visibility.isTracked()) {
                        renderer.startTracking()
                        renderer.reportImpression()
                    }
                } else {
                    Logger.i("Impression interface is missing in template show", null)
                }
            }
            1 -> {
                // The safe-call chain makes this branch a silent no-op when either the view or the
                // renderer is null; unlike the other branches, it logs nothing.
                template.adView?.renderer?.trackVideoStart()
            }
            2 -> {
                val adView = template.adView
                if (adView != null) {
                    val renderer = adView.renderer
                    if (renderer != null) {
                        val counters = renderer.counters
                        // With complete at 0, the event fires and complete becomes 1; a second
                        // call fires again and makes it 2; every later call is skipped. So
                        // completion is tracked at most twice per counter.
                        if (counters.counts.complete <= 1) {
                            renderer.trackVideoComplete()
                            counters.counts.complete++
                        }
                    }
                } else {
                    Logger.i("Impression interface is missing in template rewarded video completed", null)
                }
            }
            3 -> {
                val adView = template.adView
                if (adView != null) {
                    val renderer = adView.renderer
                    if (renderer != null) {
                        // If the player is not a NativeVideoPlayer, the cast throws, and the catch
                        // below logs it instead of letting it escape.
                        try {
                            (renderer.counters.player as NativeVideoPlayer).play()
                        } catch (e: Exception) {
                            Logger.e("Invalid play video command", e)
                        }
                    }
                } else {
                    Logger.i("Impression interface is missing in template play video", null)
                }
            }
            4 -> {
                val adView = template.adView
                if (adView != null) {
                    val renderer = adView.renderer
                    if (renderer != null) {
                        try {
                            // Pausing touches both the media controls and the optional
                            // shopContext, so both are paused together whenever the shopContext is
                            // present.
                            val player = renderer.counters.player as NativeVideoPlayer
                            Logger.i("pauseVideo()", null)
                            player.mediaControls.pause()
                            player.shopContext?.pause()
                        } catch (e: Exception) {
                            Logger.e("Invalid pause video command", e)
                        }
                    }
                } else {
                    Logger.i("Impression interface is missing in template pause video", null)
                }
            }
            5 -> {
                val adView = template.adView
                if (adView != null) {
                    val renderer = adView.renderer
                    if (renderer != null) {
                        try {
                            (renderer.counters.player as NativeVideoPlayer).close()
                        } catch (e: Exception) {
                            Logger.e("Invalid close video command", e)
                        }
                    }
                } else {
                    Logger.i("Impression interface is missing in template close video", null)
                }
            }
            6 -> {
                val adView = template.adView
                if (adView != null) {
                    val renderer = adView.renderer
                    if (renderer != null) {
                        try {
                            val player = renderer.counters.player
                            // A NativeVideoPlayer is muted through its shopContext and media
                            // controls. Any other player has its volume field set directly in the
                            // else branch.
                            if (player is NativeVideoPlayer) {
                                player.shopContext?.mute()
                                player.mediaControls.setVolume(0f)
                            } else {
                                // The plain-player path writes the volume and then calls
                                // notifyChange with code 11, so the change is announced right
                                // after it is written.
                                player.volume = 0f
                                player.notifyChange(11)
                            }
                        } catch (e: Exception) {
                            Logger.e("Invalid mute video command", e)
                        }
                    }
                } else {
                    Logger.i("Impression interface is missing in template mute video", null)
                }
            }
            7 -> {
                val adView = template.adView
                if (adView != null) {
                    val renderer = adView.renderer
                    if (renderer != null) {
                        try {
                            val player = renderer.counters.player
                            if (player is NativeVideoPlayer) {
                                player.shopContext?.unmute()
                                player.mediaControls.setVolume(1f)
                            } else {
                                player.volume = 1f
                                player.notifyChange(11)
                            }
                        } catch (e: Exception) {
                            Logger.e("Invalid unmute video command", e)
                        }
                    }
                } else {
                    Logger.i("Impression interface is missing in template unmute video", null)
                }
            }
            8 -> {
                try {
                    val adView = template.adView
                    if (adView != null)
                        // The buffer-start, buffer-end and finished commands each pass only a
                        // state code to setVideoState, and any exception from that call is caught
                        // and logged.
                        adView.setVideoState(4)
                    else
                        Logger.i("Impression interface is missing in runBufferStart", null)
                } catch (e: Exception) {
                    Logger.e("Invalid bufer start command", e)
                }
            }
            9 -> {
                try {
                    val adView = template.adView
                    if (adView != null)
                        adView.setVideoState(5)
                    else
                        Logger.i("Impression interface is missing in runBufferEnd", null)
                } catch (e: Exception) {
                    Logger.e("Invalid buffer end command", e)
                }
            }
            10 -> {
                try {
                    val adView = template.adView
                    if (adView != null)
                        adView.setVideoState(9)
                    else
                        Logger.i("Impression interface is missing in runVideoFinished", null)
                } catch (e: Exception) {
                    Logger.e("Invalid buffer end command", e)
                }
            }

            11 -> {
                val adView = template.adView
                if (adView != null)
                    // Unlike the player branches, close is not wrapped in a try, so an exception
                    // from the controller propagates to whoever invoked the action.
                    adView.controller.close()
                else
                    Logger.i("Impression interface is missing in template close", null)
            }
            12 -> {
                // This branch logs nothing when the view is null; it just skips the state change.
                template.adView?.setVideoState(10)
            }
            13 -> {
                // The custom view is hidden before the null check, so this step runs even when no
                // ad view is present.
                template.webViewClient?.onHideCustomView()
                val adView = template.adView
                if (adView != null) {
                    adView.setPlaybackState(2)
                    adView.renderer?.run {
                        // The gate uses the start counter but fires both start and complete
                        // tracking, so each of the first two invocations (start 0 and 1) sends the
                        // pair, and later ones send nothing.
                        if (counters.counts.start <= 1) {
                            trackVideoStart()
                            trackVideoComplete()
                            counters.counts.start++
                        }
                    }
                } else {
                    Logger.i("Impression interface is missing in videoCompleted", null)
                }
            }
            14 -> {
                val adView = template.adView
                if (adView != null) {
                    // The video state is set before the playback state; the else branch sets the
                    // same kind of pair in the opposite order.
                    adView.setVideoState(2)
                    adView.setPlaybackState(3)
                } else {
                    Logger.i("Impression interface is missing in runVideoResumedCommand", null)
                }
            }
            else -> {
                // Reached by every index not matched above. It sets playback state 4 and then
                // video state 3.
                val adView = template.adView
                if (adView != null) {
                    adView.setPlaybackState(4)
                    adView.setVideoState(3)
                } else {
                    Logger.i("Impression interface is missing in runVideoResumedCommand", null)
                }
            }
        }
    }
}
//endregion
