package app.game3;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;

import java.util.HashSet;
import java.util.Map;

import app.dispatch.ResultDispatcher;
import app.game.AppHelper;
import app.game2.AttendanceReward;
import app.game2.ChallengeProgress;
import app.game2.GameSession;
import app.game2.SaveableModule;
import app.game2.ChestReward;
import app.game2.GameData;
import app.game2.WalletData;
import app.progression.ResultHandler;
import app.task.ActionScript;
import billiards.game.Aim;
import geom.XorShiftRandom;

/**
 * The daily bonus (attendance calendar) and daily challenge module, saved as "dailyBonus". The
 * calendar starts on the first day the player plays: day n of it opens n - 1 days later, and each
 * day's reward can be claimed once. The daily challenge: ChallengeService (online) asks the server
 * for it; this local module makes it and judges the shot itself.
 */
public class CampaignSave extends SaveableModule {
    /** 24 hours in ms. */
    public static final long DAY = 86400000L;

    public final GameSession owner;
    public final GameSession game;
    public final Claimed claimed = new Claimed();
    public ChallengeProgress progress = new ChallengeProgress(null);
    /** Server time (ms) at which day 1 of the calendar opened. */
    public long startTime;
    /** Tells the listeners when the next calendar day opens; started by start(). */
    public Timer.Task timerTask;

    /** The claimed calendar days. */
    public static final class Claimed {
        public final HashSet<Integer> days = new HashSet<>();
    }

    public CampaignSave(GameSession session) {
        super(session);
        this.owner = session;
        this.game = session;
    }

    @Override
    public final void load(JsonValue json) {
        claimed.days.clear();
        if (json == null) {
            startTime = AppHelper.getServerTime();
            progress = new ChallengeProgress(null);
            return;
        }
        startTime = json.getLong("startTime", AppHelper.getServerTime());
        JsonValue days = json.get("claimedDays");
        if (days != null) {
            for (JsonValue day : days)
                claimed.days.add(day.asInt());
        }
        progress = new ChallengeProgress(json.get("challenge"));
        // A challenge kept from an earlier day gives way to the day's own (loadChallenge).
        if (progress.checkTime != 0 && progress.checkTime / DAY != AppHelper.getServerTime() / DAY) {
            progress.challengeShape = null;
            progress.challengeResult = null;
        }
    }

    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    @Override
    public final String getType() {
        return "dailyBonus";
    }

    /** The calendar day open now, from 1. */
    public final int getCurrentDay() {
        return (int) (Math.max(AppHelper.getServerTime() - startTime, 0L) / DAY) + 1;
    }

    /** Whether the day has a reward, is open and was not claimed yet. */
    public final boolean isBonusClaimable(int day) {
        return AttendanceReward.rewardsByDay.containsKey(day) && day <= getCurrentDay() && !claimed.days.contains(day);
    }

    public final boolean isClaimable(int day) {
        return isBonusClaimable(day);
    }

    /** Whether some open day's reward was not claimed yet. */
    public final boolean hasPendingBonus() {
        for (Object day : AttendanceReward.rewardsByDay.keySet()) {
            if (isBonusClaimable((Integer) day))
                return true;
        }
        return false;
    }

    public final boolean hasClaimableDays() {
        return hasPendingBonus();
    }

    public final boolean isClaimable() {
        return hasPendingBonus();
    }

    public final boolean isAttendanceDue() {
        return hasPendingBonus();
    }

    /** Schedules the notice of the next calendar day, and again each day after. */
    public final void start() {
        if (timerTask != null)
            timerTask.cancel();
        long untilNextDay = DAY - Math.max(AppHelper.getServerTime() - startTime, 0L) % DAY;
        timerTask = AppHelper.scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                ((GameController) session).notifyListeners(CampaignSave.this, "period-change", getCurrentDay(), null);
                start();
            }
        }, untilNextDay / 1000.0F);
    }

    /**
     * The local challenge, drawn from the day's number so that it stays the same all day: the cue
     * ball in the left half, ball 1 near the middle, the target in the right half, and one ring for
     * each challenge reward.
     */
    public void loadChallenge(ResultDispatcher callback) {
        XorShiftRandom random = new XorShiftRandom();
        random.setSeed(AppHelper.getServerTime() / DAY);
        String json = "{cueBall:{x:" + (int) (-900000 + random.nextDouble() * 400000) + ",y:" + (int) (random.nextDouble() * 800000 - 400000)
                + "},ball:{id:1,pos:{x:" + (int) (random.nextDouble() * 300000 - 150000) + ",y:" + (int) (random.nextDouble() * 600000 - 300000)
                + "}},target:{x:" + (int) (400000 + random.nextDouble() * 400000) + ",y:" + (int) (random.nextDouble() * 700000 - 350000) + "},radii:[";
        for (int i = 0; i < GameData.challengeRewards.size(); i++)
            json += (i == 0 ? "" : ",") + 50000 * (1 << i);
        progress.checkTime = AppHelper.getServerTime();
        AppHelper.invokeSafely(callback, new ActionScript(new JsonReader().parse(json + "]}")), true);
    }

    /**
     * The local shot: a paid try (mode 2) spends the challenge's cost first; the shot is judged
     * here (app.game.ResultHandler kind 5) against the best ring so far.
     */
    public void conquerChallenge(Aim aim, int mode, ResultHandler callback) {
        WalletData wallet = ((GameController) session).wallet;
        Map costs = GameData.getActionCosts("challenge");
        if (mode == 2 && costs != null) {
            if (!wallet.canAffordAll(costs, 1)) {
                AppHelper.invokeSafely(callback, null, true);
                return;
            }
            wallet.deduct(costs, 1);
        }
        AppHelper.invokeSafely(new app.game.ResultHandler(this, aim, progress.challengeResult, callback, 5), progress.challengeShape, true);
    }

    /**
     * Keeps the best ring (the innermost, lowest index) a challenge shot reached, saves, and hands
     * the shot result (distance, ring, reward) to the callback; the reward is applied when the
     * result screen claims it.
     */
    public final void finishChallenge(double distance, Integer result, ChestReward reward, ResultHandler callback) {
        if (result != null && (progress.challengeResult == null || result < progress.challengeResult))
            progress.challengeResult = result;
        save();
        AppHelper.invokeSafely(callback, new Object[]{distance, result, reward}, true);
    }

    @Override
    public final JsonValue toJson() {
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.addChild("startTime", new JsonValue(startTime));
        JsonValue days = new JsonValue(JsonValue.ValueType.array);
        for (Integer day : claimed.days)
            days.addChild(new JsonValue(day));
        json.addChild("claimedDays", days);
        json.addChild("challenge", progress.toJson());
        return json;
    }
}
