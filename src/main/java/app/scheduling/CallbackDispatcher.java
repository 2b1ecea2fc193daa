/*
 * Implements several callback interfaces in one object whose int kind and single stored target
 * decide what each call does. getValue runs event-store work for a DatabaseHelper, accepts filters
 * rewards, handle fills game state from JSON values passed in one at a time, invoke pushes the
 * target into a player callback or data sink, and then, onSuccess and onComplete serve Play
 * services task chains. Each branch casts target to the type it expects, so only the methods
 * matching a kind make sense for it. applyDisplayRefreshRate works on a frame-release helper
 * target whatever the kind.
 */
package app.scheduling;

import app.api.ValueProvider;

import app.game.AppHelper;

import app.messaging.AdSessionContext;

import app.progression.ActionRunnable;

import app.ads.dispatch.CacheKey;
import app.ads.dispatch.DataSink;

import app.game2.AchievementGroup;
import app.game2.AchievementGroupProgress;
import app.game2.Achievement;
import app.game2.Arena;
import app.game2.ArenaData;
import app.game2.ArenaUnlockReward;
import app.game2.CalendarState;
import app.game2.ChallengeProgress;
import app.game2.CueHolder;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueManager;
import app.game2.ItemReward;
import app.game2.MilestoneProgress;
import app.game2.MissionBatch;
import app.game2.Rarity;
import app.game2.Resource;
import app.game2.Reward;
import app.game2.RewardFilter;
import app.game2.StageDefinition;
import app.game2.StatisticGoal;
import app.game2.TutorialStage;
import app.game2.UserAchievementData;
import app.game2.UserArenaData;

import app.persistence.SQLiteEventStore;
import app.transport.TransportContext;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Display;

import com.badlogic.gdx.utils.JsonValue;
import com.facebook.LabeledGroup;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.inmobi.media.ReplayData;
import com.inmobi.media.BallIndicator;

import app.video.FrameReleaseHelper;

import app.event.Consumer;
import util.Logger;

import app.reports.ReportCallable;
import app.reports.ReportResult;

import app.logging.CrashlyticsLogger;

import app.math.Angles;
import metadata.VorbisCommentList;
import app.stream.StreamInfo;

import app.match.MatchView;
import app.drm.ValueHolder;

import app.progress.ProgressSample;

import app.ads.dispatch.CountryComparator;
import app.player.DataListener;
import app.player.MediaItem;
import app.player.MediaMetadataCompat;
import app.player.PlayerCallbackTarget;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;

// Shared callback; kind selects which behaviour each method performs.
public final class CallbackDispatcher implements ValueProvider, Continuation, OnSuccessListener, OnCompleteListener, Consumer, JsonValue.IterateHandler, RewardFilter {
    /**
     * Branch selector: getValue uses 0, accepts uses 19 and 20, handle uses 17, 18 and 22 to 28,
     * invoke uses 9 to 15, and then uses 3 to 5, each falling back to a default branch for any
     * other value; onComplete and onSuccess do not read it.
     */
    public final int kind;
    /**
     * Cast by every branch to the type it needs, so a target that does not match the kind fails
     * with ClassCastException at call time.
     */
    public final Object target;

    public CallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    public CallbackDispatcher(CacheKey cacheKey, Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public Object getValue() {
        switch (this.kind) {
            case 0:
                // Clears the dropped-event log and records the metrics upload time.
                SQLiteEventStore metricsStore = (SQLiteEventStore) ((DatabaseHelper) this.target).metricsStore;
                SQLiteDatabase database = metricsStore.getDatabase();
                // The delete and the timestamp update share one transaction; if either statement
                // throws, setTransactionSuccessful is skipped and endTransaction in the finally
                // block rolls both back.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The upload time is read from the store's clock and written into the
                    // statement text as a number.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + metricsStore.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            default:
                DatabaseHelper cueType = (DatabaseHelper) this.target;
                // Any other kind reads transport contexts from the event store inside a
                // transaction and schedules each one as attempt 1 with the flag false, whereas
                // ActionTask.getValue schedules attempt + 1.
                for (TransportContext transportContext : (Iterable<TransportContext>) ((SQLiteEventStore) cueType.eventStore).inTransaction(new LabeledGroup(27))) {
                    cueType.scheduler.schedule(transportContext, 1, false);
                }
                break;
        }
        return null;
    }

    public void applyDisplayRefreshRate(Display display) {
        FrameReleaseHelper arenaScrollPane = (FrameReleaseHelper) this.target;
        // getClass on the target throws NullPointerException before any work when no helper is
        // set.
        arenaScrollPane.getClass();
        if (display != null) {
            // Nanoseconds per frame from the refresh rate in hertz, truncated: at 60 Hz, 1e9 / 60
            // gives 16,666,666, and the release delay is 80 percent of that, 16,666,666 * 80 / 100
            // = 13,333,332, multiplying before dividing so long arithmetic keeps the digits.
            long refreshRate = (long) (1.0E9d / display.getRefreshRate());
            arenaScrollPane.frameDuration = refreshRate;
            arenaScrollPane.releaseDelay = (refreshRate * 80) / 100;
            return;
        }
        // Without a display both fields get the same fixed value instead of a measured period.
        Logger.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
        arenaScrollPane.frameDuration = -9223372036854775807L;
        arenaScrollPane.releaseDelay = -9223372036854775807L;
    }

    @Override
    public boolean accepts(Reward reward) {
        // Kind 19 keeps CueHolder rewards of the target rarity, 20 keeps item rewards of the
        // target resource, and any other kind keeps arena-unlock rewards for the target arena;
        // each check compares by reference with ==, and a reward of the wrong class is rejected
        // before any cast.
        switch (this.kind) {
            case 19:
                return (reward instanceof CueHolder) && reward.getRarity() == ((Rarity) this.target);
            case 20:
                return (reward instanceof ItemReward) && ((ItemReward) reward).kind == ((Resource) this.target);
            default:
                return (reward instanceof ArenaUnlockReward) && ((ArenaUnlockReward) reward).arena == ((Arena) this.target);
        }
    }

    @Override
    public void handle(JsonValue jsonValue) {
        // Each call receives one JSON value, and most kinds use its name() as the lookup key.
        Object obj = this.target;
        switch (this.kind) {
            case 17:
                AchievementGroup achievementGroup = (AchievementGroup) obj;
                // Kind 17 builds an Achievement that keeps a reference to its group and appends
                // it, so list order follows call order.
                achievementGroup.achievements.add(new Achievement(achievementGroup, jsonValue));
                return;
            case 18:
                MissionBatch missionBatch = (MissionBatch) obj;
                missionBatch.getClass();
                // A value that throws while building a StatisticGoal is dropped and the call
                // returns normally, so no exception reaches the caller.
                try {
                    missionBatch.missions.add(new StatisticGoal(jsonValue));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 22:
                ((TutorialStage) obj).steps.put(jsonValue.name(), new StageDefinition(jsonValue));
                return;
            case 23:
                ((StageDefinition) obj).balls.put(Byte.valueOf(jsonValue.name()), Angles.fromJson(jsonValue));
                return;
            case 24:
                UserAchievementData userAchievementData = (UserAchievementData) obj;
                userAchievementData.getClass();
                // Kind 24: a string value is a reward code passed to claimReward; any other value
                // is a group object whose children are achievement progress entries.
                if (jsonValue.isString()) {
                    userAchievementData.claimReward(jsonValue.asString());
                    return;
                }
                AchievementGroup group = AchievementGroup.findByCode(jsonValue.name());
                // A group name of "hero" that matches no code falls back to the "career" group.
                if (group == null && jsonValue.name().equals("hero")) {
                    group = AchievementGroup.findByCode("career");
                }
                // Child order is kept; children naming no achievement of the group are skipped,
                // and with no group at all the map stays empty but is still put with the null
                // group as key.
                LinkedHashMap progress = new LinkedHashMap();
                if (group != null) {
                    Iterator it = jsonValue.iterator();
                    while (it.hasNext()) {
                        JsonValue child = (JsonValue) it.next();
                        Achievement achievement = group.findAchievement(child.name());
                        if (achievement != null) {
                            progress.put(achievement, new MilestoneProgress(child));
                        }
                    }
                }
                userAchievementData.claimedRewards.put(group, progress);
                return;
            case 25:
                AchievementGroupProgress achievementGroupProgress = (AchievementGroupProgress) obj;
                achievementGroupProgress.getClass();
                // Kind 25 records a long for the achievement named by the value; findAchievement
                // can return null for an unknown name, and that result is used as the key as it
                // is.
                achievementGroupProgress.claimedAchievements.put(achievementGroupProgress.group.findAchievement(jsonValue.name()), jsonValue.asLong());
                return;
            case 26:
                UserArenaData userArenaData = (UserArenaData) obj;
                userArenaData.getClass();
                String code = jsonValue.name();
                Arena arena = Arena.first;
                // Kind 26 skips a null or empty name before the map lookup, and a code with no
                // arena adds nothing.
                Arena found = (code == null || code.isEmpty()) ? null : (Arena) Arena.arenasByCode.get(code);
                if (found != null) {
                    userArenaData.arenaData.put(found, new ArenaData(jsonValue));
                    return;
                }
                return;
            case 27:
                // Kinds 27 and 28 read each value as an int and append it.
                CalendarState calendarState = (CalendarState) obj;
                calendarState.getClass();
                calendarState.days.add(jsonValue.asInt());
                return;
            case 28:
                ((ChallengeProgress) obj).claimedBonuses.add(jsonValue.asInt());
                return;
            default:
                // Any other kind fills cue data only for names that Cue.findByCode resolves.
                CueManager cueManager = (CueManager) obj;
                cueManager.getClass();
                Cue cue = Cue.findByCode(jsonValue.name());
                if (cue != null) {
                    cueManager.cueData.put(cue, new CueData(jsonValue));
                    return;
                }
                return;
        }
    }

    @Override
    public void invoke(Object obj) {
        // Kinds 9 to 13 forward the target to the matching PlayerCallbackTarget method; kind 11
        // passes the source of the media item's session rather than the item.
        switch (this.kind) {
            case 9:
                ((PlayerCallbackTarget) obj).onMetadataChanged((MediaMetadataCompat) this.target);
                return;
            case 10:
                ((PlayerCallbackTarget) obj).onStreamInfoChanged((StreamInfo) this.target);
                return;
            case 11:
                ((PlayerCallbackTarget) obj).onMetadataChanged(((MediaItem) this.target).session.source);
                return;
            case 12:
                ((PlayerCallbackTarget) obj).onCommentsChanged((VorbisCommentList) this.target);
                return;
            case 13:
                ((PlayerCallbackTarget) obj).onComparatorChanged((CountryComparator) this.target);
                return;
            case 14:
                ((DataSink) obj).listener = (DataListener) this.target;
                return;
            case 15:
                DataSink dataSink = (DataSink) obj;
                // Kind 15 adds a progress sample to running totals: a sink at 10 and 4 that
                // receives first 3 and second 2 ends at 13 and 6.
                int previous = dataSink.totalFirst;
                ProgressSample progressSample = (ProgressSample) this.target;
                dataSink.totalFirst = previous + progressSample.first;
                dataSink.totalSecond += progressSample.second;
                return;
            default:
                // Any other kind, including 16 set by the five-argument constructor, copies the
                // holder's current value into the sink.
                DataSink sink = (DataSink) obj;
                sink.getClass();
                sink.valueSource = ((ValueHolder) this.target).value;
                return;
        }
    }

    @Override
    public void onComplete(Task task) {
        // Runs for success and failure alike without reading the task, handing the runnable to
        // AppHelper.callSafely with true.
        AppHelper.callSafely((ActionRunnable) this.target, true);
    }

    @Override
    public void onSuccess(Object obj) {
        // Passes the task's result together with the stored replay data to
        // BallIndicator.handleResult.
        BallIndicator.handleResult((ReplayData) this.target, obj);
    }

    @Override
    public Object then(Task task) throws Exception {
        // Kind 3 yields TRUE once the report is enqueued, even if its file cannot be deleted, and
        // FALSE with a warning carrying the task's exception when enqueuing failed; getResult is
        // read only after isSuccessful.
        switch (this.kind) {
            case 3:
                ((AdSessionContext) this.target).getClass();
                if (task.isSuccessful()) {
                    ReportResult reportResult = (ReportResult) task.getResult();
                    CrashlyticsLogger.INSTANCE.info("Crashlytics report successfully enqueued to DataTransport: " + reportResult.reportId);
                    File file = reportResult.reportFile;
                    if (file.delete()) {
                        CrashlyticsLogger.INSTANCE.info("Deleted report file: " + file.getPath());
                    } else {
                        CrashlyticsLogger.INSTANCE.error("Crashlytics could not delete report file: " + file.getPath(), null);
                    }
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                    return Boolean.FALSE;
                }
                break;
            case 4:
                ((CountDownLatch) this.target).countDown();
                return null;
            case 5:
                ReportCallable reportCallable = (ReportCallable) this.target;
                // Kind 5 returns the task produced by the callable as the continuation's result.
                return (Task) reportCallable.call();
            default:
                ((Runnable) this.target).run();
                return Tasks.forResult(null);
        }
        return Boolean.TRUE;
    }

    /**
     * Only the ValueHolder is kept and kind is fixed at 16, which invoke handles in its default
     * branch.
     */
    public CallbackDispatcher(CacheKey cacheKey, MatchView matchView, ValueHolder valueHolder, IOException exception, boolean flag) {
        this.kind = 16;
        this.target = valueHolder;
    }
}
