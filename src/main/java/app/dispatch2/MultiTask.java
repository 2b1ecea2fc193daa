/*
 * Runnable holding two untyped values that, when run, performs one of thirty actions chosen by
 * kind. Cases 0 to 9 and 21 pass both values to static methods of imported SDK classes. Cases 10
 * to 17 deal with app callbacks, the review flow and loading picked or camera images. Case 18 and
 * cases 25 to 29 drive game progression, while 19, 20 and 22 to 24 handle playback updates, player
 * messages, renderer analytics, audio release and telemetry upload. What first and second must be
 * depends entirely on kind, and each case casts them, so a wrong pairing fails with
 * ClassCastException.
 */
package app.dispatch2;

import app.replay.ChallengeShareDialog;
import app.replay.FriendsCallback;
import app.replay.DispatchTask2;
import app.replay.ResultCallback;

import app.dispatch.TaggedBoolean;

import app.transport.TransportImpl;

import app.events.Priority;

import app.game.AppHelper;

import app.work.KeyValue;

import app.game2.Arena;
import app.game2.Branch;
import app.game2.CallbackAdapter;
import app.game2.Cue;
import app.game2.CueManager;
import app.game2.GameSession;
import app.game2.SaveableModule;
import app.game2.Schedule;
import app.game2.UserGameData;
import app.game2.UserArenaData;

import app.game3.GameController;
import app.game3.TimedEventScheduler;
import app.game3.TimedTaskScheduler;

import app.progression.ActionRunnable;
import app.progression.Callback;
import app.progression.ResultStage;
import app.progression.ThrowingConsumer;


import app.ui4.ChangePhotoDialog;
import app.ui4.RefineProfileDialog;
import app.ui4.ResultHandler;

import ads.GameApplication;
import ads.FacebookSocialPlatform;
import ads.ShareHandler;

import app.analytics.AnalyticsCollector;
import app.analytics.AnalyticsEvent;
import app.audio.AudioSink;
import app.decoder.DecoderStats;
import app.delivery.DeliveryRuntime;
import app.review.ReviewConnector;
import app.service.ServiceProvider;
import app.source.MediaPeriodId;
import android.os.ConditionVariable;
import app.telemetry.TelemetryReporter;
import util.Logger;
import app.util.DisplayUtils;
import app.video.VideoEventRelay;

import com.ftl.game.android.AndroidLauncher;
import com.inmobi.media.b2_2;
import com.inmobi.media.d2_2;
import com.inmobi.media.d9_2;
import com.inmobi.media.f5_2;
import com.inmobi.media.g6;
import com.inmobi.media.h1_2;
import com.inmobi.media.h6_2;
import com.inmobi.media.h7_2;
import com.inmobi.media.i2_2;
import com.inmobi.media.l6;
import com.inmobi.media.pa;
import com.inmobi.media.pb;
import com.inmobi.media.q8_2;
import com.inmobi.media.qa;
import com.inmobi.media.qb;
import com.inmobi.media.r1_2;
import com.inmobi.media.t8_2;
import com.inmobi.media.u2_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.ThreeArgFollowUpTask;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;

import app.transport.TransportContext;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioTrack;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.player.MediaDescriptionBuilder;
import app.player.PlaybackInfo;
import app.player.PlaybackUpdate;
import app.player.PlayerCore;
import app.player.PlayerError;
import app.player.PlayerInternal;
import app.player.PlayerMessage;
import app.player.PlayerWrapper;
import app.player.PlaylistTimeline;
import app.player.SourceHolder;
import app.player.Timeline;
import app.task.ActionScript;

public final class MultiTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Casts first to the video event relay and second to decoder stats. It then reports analytics
     * event 1013, with an AnalyticsEvent(12) payload, through the player's analytics collector.
     */
    private void syncRenderer() {
        VideoEventRelay relay = (VideoEventRelay) this.first;
        DecoderStats stats = (DecoderStats) this.second;
        // Calling getClass() makes a null first value throw NullPointerException here, before any
        // other work; the same pattern recurs in later cases.
        relay.getClass();
        synchronized (stats) {
        }
        PlayerWrapper player = relay.player;
        int apiLevel = DisplayUtils.sdkVersion;
        AnalyticsCollector collector = player.impl.analyticsCollector;
        // The event time is taken for the period that the collector's period queue is reading.
        collector.sendEvent(collector.eventTimeFor((MediaPeriodId) collector.periodQueue.readingPeriod), 1013, new AnalyticsEvent(12));
    }

    /**
     * Flushes and releases the AudioTrack in first, then opens the ConditionVariable in second.
     * The finally block makes sure the waiter is released and the pending-release count goes down
     * even when flush or release throws.
     */
    private void releaseAudio() {
        AudioTrack audioTrack = (AudioTrack) this.first;
        ConditionVariable conditions = (ConditionVariable) this.second;
        try {
            audioTrack.flush();
            audioTrack.release();
        } finally {
            conditions.open();
            // The counter and the executor are static state of AudioSink, so both are changed
            // under its release lock. For example, with two releases pending, the first leaves 1
            // and the second reaches 0, which shuts down the executor and sets it to null.
            synchronized (AudioSink.releaseLock) {
                AudioSink.pendingReleases--;
                if (AudioSink.pendingReleases == 0) {
                    AudioSink.releaseExecutor.shutdown();
                    AudioSink.releaseExecutor = null;
                }
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        CallbackAdapter callbackAdapter;
        switch (this.kind) {
            case 0:
                d9_2.a((q8_2) this.first, (t8_2) this.second);
                return;
            case 1:
                g6.a((g6) this.first, (d2_2) this.second);
                return;
            case 2:
                h1_2.a((Context) this.first, (h1_2) this.second);
                return;
            case 3:
                h7_2.a((b2_2) this.first, (h7_2) this.second);
                return;
            case 4:
                l6.a((LinkedHashMap) this.first, (h6_2) this.second);
                return;
            case 5:
                pb.a((pb) this.first, (qb) this.second);
                return;
            case 6:
                qa.a((ServiceProvider) this.first, (pa) this.second);
                return;
            case 7:
                r1_2.b((com.inmobi.media.k_2) this.first, (String) this.second);
                return;
            case 8:
                u2_2.a((i2_2) this.first, (f5_2) this.second);
                return;
            case 9:
                InMobiSdk.c((SdkInitializationListener) this.first, (String) this.second);
                return;
            case 10:
                // The boxed value is taken out of the TaggedBoolean in second and passed to the
                // consumer in first through invokeSafely, with true as the third argument.
                Boolean bool = ((TaggedBoolean) this.second).value;
                AppHelper.invokeSafely((ThrowingConsumer) this.first, bool, true);
                return;
            case 11:
                ActionRunnable actionRunnable = (ActionRunnable) this.second;
                GameApplication gameApplication = (GameApplication) this.first;
                gameApplication.getClass();
                try {
                    // The launcher is the fallback context; its application context replaces it
                    // whenever that is non-null.
                    Context context = gameApplication.launcher;
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null) {
                        context = applicationContext;
                    }
                    ReviewConnector connector = new ReviewConnector(context);
                    KeyValue keyValue = new KeyValue(connector);
                    // The result of the review request is handled later by a FriendsCallback of
                    // kind 9, which holds the application, the KeyValue and the action; this case
                    // returns without waiting for it.
                    keyValue.requestFlow().addOnCompleteListener(new FriendsCallback(gameApplication, keyValue, actionRunnable, 9));
                    return;
                } catch (Exception e) {
                    Log.d("ReviewDebug", "Exception in review flow: " + e.getMessage());
                    e.printStackTrace();
                    return;
                }
            case 12:
                // Cases 12 and 13 pass the second value, a social platform or a share handler, to
                // the result callback in first through invokeSafely.
                AppHelper.invokeSafely((ResultCallback) this.first, (FacebookSocialPlatform) this.second, true);
                return;
            case 13:
                AppHelper.invokeSafely((ResultCallback) this.first, (ShareHandler) this.second, true);
                return;
            case 14:
                String str = AndroidLauncher.sessionTag;
                // goHome runs before the byte check, so it happens whether or not image data
                // arrived.
                AppHelper.goHome();
                byte[] b = (byte[]) this.first;
                // The image bytes (first) and the adapter (second) must both be non-null, or an
                // alert with the "ImageProcessingError" text is shown. The adapter's kind picks
                // who gets the thumbnail: kind 7 sends it to a ChangePhotoDialog, and any other
                // kind to a RefineProfileDialog.
                if (b != null && (callbackAdapter = (CallbackAdapter) this.second) != null) {
                    int i2 = callbackAdapter.kind;
                    Object obj = callbackAdapter.target;
                    switch (i2) {
                        case 7:
                            ChangePhotoDialog changePhotoDialog = (ChangePhotoDialog) obj;
                            changePhotoDialog.getClass();
                            if (b == null) {
                                return;
                            }
                            AppHelper.createThumbnail(b, new ResultHandler(changePhotoDialog, 1));
                            return;
                        default:
                            RefineProfileDialog refineProfileDialog = (RefineProfileDialog) obj;
                            refineProfileDialog.getClass();
                            if (b == null) {
                                return;
                            }
                            AppHelper.createThumbnail(b, new app.ui4.CallbackAdapter(refineProfileDialog, 7));
                            return;
                    }
                } else {
                    AppHelper.createAlert(0, AppHelper.getText("ImageProcessingError"));
                    return;
                }
            case 15:
                String str2 = AndroidLauncher.sessionTag;
                AndroidLauncher androidLauncher = (AndroidLauncher) this.first;
                androidLauncher.getClass();
                View view = (View) this.second;
                // The view's current width and height in pixels are stored as the launcher's
                // scaleX and scaleY.
                androidLauncher.scaleX = view.getWidth();
                androidLauncher.scaleY = view.getHeight();
                return;
            case 16:
                Uri uri = (Uri) this.second;
                String str3 = AndroidLauncher.sessionTag;
                AndroidLauncher androidLauncher2 = (AndroidLauncher) this.first;
                androidLauncher2.getClass();
                // Nothing is done while AppHelper.game is null. Otherwise the idle timer is reset
                // before the picked image at the URI in second is loaded.
                if (AppHelper.game != null) {
                    AppHelper.resetIdleTimer();
                    try {
                        String type2 = androidLauncher2.getContentResolver().getType(uri);
                        Log.d("AndroidLauncher", "Mime type: " + type2);
                        // HEIC and HEIF images go to a background ThreeArgFollowUpTask of kind 18,
                        // along with the URI and the purchase callback, and all other types are
                        // decoded here. The comparison is exact, so a null type or a type that
                        // differs only in case takes the decode path.
                        if (type2 != null && (type2.equals("image/heic") || type2.equals("image/heif"))) {
                            CallbackAdapter callbackAdapter2 = androidLauncher2.purchaseCallback;
                            AppHelper.runInBackground(new ThreeArgFollowUpTask(androidLauncher2, uri, callbackAdapter2, 18));
                        } else {
                            ContentResolver contentResolver = androidLauncher2.getContentResolver();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first pass reads only the image bounds into options and
                            // allocates no pixels; calculateInSampleSize then works out the
                            // downscale factor from those bounds.
                            options.inJustDecodeBounds = true;
                            InputStream openInputStream = contentResolver.openInputStream(uri);
                            BitmapFactory.decodeStream(openInputStream, null, options);
                            if (openInputStream != null) {
                                openInputStream.close();
                            }
                            options.inSampleSize = AndroidLauncher.calculateInSampleSize(options);
                            options.inJustDecodeBounds = false;
                            // The stream is opened again because the first pass used up the first
                            // one. This pass decodes the pixels at the reduced size; with
                            // inSampleSize 4, for example, a 4000×3000 image decodes to about
                            // 1000×750.
                            InputStream openInputStream2 = contentResolver.openInputStream(uri);
                            Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream2, null, options);
                            if (openInputStream2 != null) {
                                openInputStream2.close();
                            }
                            // The bitmap is rotated by the orientation read from the image's EXIF
                            // data and then compressed, and the result goes to the launcher's
                            // purchaseCallback.
                            AndroidLauncher.compressBitmap(AndroidLauncher.rotateBitmap(decodeStream, AndroidLauncher.readExifOrientation(androidLauncher2.getApplicationContext(), uri)), androidLauncher2.purchaseCallback);
                        }
                    } catch (Exception e2) {
                        Log.e("AndroidLauncher", "Error loading image: " + e2.getMessage(), e2);
                        AppHelper.postToMain(new BallClickListener(9));
                    }
                }
                return;
            case 17:
                Intent intent = (Intent) this.second;
                String str4 = AndroidLauncher.sessionTag;
                AndroidLauncher androidLauncher3 = (AndroidLauncher) this.first;
                androidLauncher3.getClass();
                AppHelper.resetIdleTimer();
                try {
                    // The camera bitmap comes from the intent's "data" extra. A null bitmap posts
                    // BallClickListener(10), and any exception, such as the intent having no
                    // extras, posts BallClickListener(11).
                    Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                    if (bitmap == null) {
                        AppHelper.postToMain(new BallClickListener(10));
                    } else {
                        AndroidLauncher.compressBitmap(bitmap, androidLauncher3.purchaseCallback);
                    }
                } catch (Exception e3) {
                    Log.e("AndroidLauncher", "Error processing camera image: " + e3.getMessage(), e3);
                    AppHelper.postToMain(new BallClickListener(11));
                }
                return;
            case 18:
                ResultStage stage = (ResultStage) this.first;
                // Without a highlight index (a miss) there is no reward to claim: the stage goes on
                // to the next try at once.
                if (stage.highlightIndex == null) {
                    stage.proceed(null);
                } else {
                    GameSession session = stage.request.session.session;
                    GameSession controller = (GameController) session;
                    Callback callback = new Callback(stage, 1);
                    // When the session is null or not ready, the stage goes on at once with the
                    // callback. Otherwise a ChallengeShareDialog is shown, built from the action
                    // in second and the stage's aim, with a DispatchTask2 of kind 17 that holds
                    // the stage and the callback.
                    if (session == null || !controller.isReady()) {
                        stage.proceed(callback);
                    } else {
                        DispatchTask2 listener = new DispatchTask2(17, stage, callback);
                        ActionScript action = (ActionScript) this.second;
                        AppHelper.showDialog(new ChallengeShareDialog(action, stage.rules.aim, listener));
                    }
                }
                return;
            case 19:
                PlayerCore core = (PlayerCore) this.first;
                PlaybackUpdate update = (PlaybackUpdate) this.second;
                // Each update acknowledges update.acks pending operations, and the playback info
                // is applied only once the count reaches zero. For example, 3 pending minus 2
                // acknowledged leaves 1, so only this update's discontinuity and play-when-ready
                // reasons are kept, for the later update that brings the count to 0.
                int i3 = core.pendingAcks - update.acks;
                core.pendingAcks = i3;
                if (update.hasDiscontinuity) {
                    core.discontinuityReason = update.discontinuityReason;
                    core.hasPendingDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyChange) {
                    core.playWhenReadyReason = update.playWhenReadyReason;
                }
                if (i3 == 0) {
                    Timeline timeline = update.info.timeline;
                    // Going from a non-empty timeline to an empty one resets the masking index to
                    // -1 and the masking position to 0.
                    if (!core.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        core.maskingIndex = -1;
                        core.maskingPosition = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        // The playlist timeline must hold one child timeline per source holder,
                        // which checkState enforces. Each holder gets the child at its own index,
                        // so 3 holders receive children 0, 1 and 2.
                        List asList = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        Logger.checkState(asList.size() == core.sourceHolders.size());
                        for (int i4 = 0; i4 < asList.size(); i4++) {
                            ((SourceHolder) core.sourceHolders.get(i4)).timeline = (Timeline) asList.get(i4);
                        }
                    }
                    boolean z = false;
                    // j keeps this value unless a position change is found below.
                    long j = -9223372036854775807L;
                    if (core.hasPendingDiscontinuity) {
                        // A pending discontinuity counts as a position change only if the period
                        // id changed or the requested position differs from the current position.
                        if (!update.info.periodId.equals(core.playbackInfo.periodId) || update.info.requestedPosition != core.playbackInfo.position) {
                            z = true;
                        }
                        if (z) {
                            // For a non-ad period in a non-empty timeline, the position passed on
                            // adds the period's offset; for example, an offset of 5000 plus a
                            // requested 2000 gives 7000. In every other case the requested
                            // position is used as it is.
                            if (!timeline.isEmpty() && !update.info.periodId.isAd()) {
                                PlaybackInfo info = update.info;
                                MediaDescriptionBuilder n = core.period;
                                timeline.getPeriod(info.periodId.uid, n);
                                j = n.offset + update.info.requestedPosition;
                            } else {
                                j = update.info.requestedPosition;
                            }
                        }
                    } else {
                        z = false;
                    }
                    // The pending flag is cleared before applying, so the next batch starts with
                    // no discontinuity unless a later update sets one again.
                    core.hasPendingDiscontinuity = false;
                    core.applyPlaybackInfo(update.info, 1, core.playWhenReadyReason, z, core.discontinuityReason, j);
                    return;
                }
                return;
            case 20:
                PlayerMessage message = (PlayerMessage) this.second;
                ((PlayerInternal) this.first).getClass();
                try {
                    if (false) {
                        throw (PlayerError) null;
                    }
                    synchronized (message) {
                    }
                    try {
                        // The message's target receives its type and payload. markProcessed(true)
                        // sits in finally, so the message is marked processed even when the
                        // handler throws.
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markProcessed(true);
                    }
                    return;
                } catch (PlayerError e4) {
                    // A PlayerError is logged as a warning and rethrown wrapped in a
                    // RuntimeException.
                    Logger.warn("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e4);
                    throw new RuntimeException(e4);
                }
            case 21:
                LevelPlayNativeAd.e((LevelPlayNativeAd) this.first, (IronSourceError) this.second);
                return;
            case 22:
                syncRenderer();
                return;
            case 23:
                releaseAudio();
                return;
            case 24:
                TelemetryReporter reporter = (TelemetryReporter) this.first;
                reporter.getClass();
                try {
                    TransportImpl jsonReader2 = reporter.channel;
                    Priority priority = Priority.HIGHEST;
                    // The upload is requested with the channel's transport context set to HIGHEST
                    // priority.
                    TransportContext deliveryContext = ((TransportContext) jsonReader2.context).withPriority(priority);
                    DeliveryRuntime.getInstance().uploader.upload(deliveryContext, 1);
                } catch (Exception e5) {
                    // Failures are ignored so the latch below is always released.
                }
                CountDownLatch countDownLatch = (CountDownLatch) this.second;
                // Counting down the latch in second lets any thread awaiting it go on, whether or
                // not the upload call succeeded.
                countDownLatch.countDown();
                return;
            case 25:
                UserGameData userData = (UserGameData) this.first;
                // The user data's timer is set again from the Schedule in second.
                userData.rescheduleTimer((Schedule) this.second);
                return;
            case 26:
                SaveableModule module = (UserArenaData) this.first;
                ((GameController) module.session).notifyListeners(module, "arenaUnlocked", (Arena) this.second, null);
                return;
            case 27:
                CueManager cueProgress = (CueManager) this.first;
                ((GameController) cueProgress.session).notifyListeners(cueProgress, "cueUnlocked", cueProgress.getCueData((Cue) this.second), null);
                return;
            case 28:
                // The schedule's period ended: its missions are loaded again and the timer re-armed.
                TimedEventScheduler eventScheduler = (TimedEventScheduler) this.first;
                eventScheduler.loadInventory((Schedule) this.second, null);
                eventScheduler.scheduleTimer((Schedule) this.second);
                return;
            default:
                // Fetches the branch's stock again and re-arms its timer.
                ((TimedTaskScheduler) this.first).scheduleTimer((Branch) this.second);
                return;
        }
    }
}
