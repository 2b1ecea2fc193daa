/*
 * Base for configurable statistics. The constructor reads the code, icon, exchange value, reset
 * schedule, workplace and category from a config node, and subclasses decide how the value is
 * computed and when it grows. A static registry keyed by code serves lookups. currentValue reads
 * the stored value from the profile, award hands increments to a ReplayUpdateTask, and describe
 * fills a localized template with the map from buildParams.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.replay.StartupAction;
import app.game.AppHelper;
import app.replay.ReplayUpdateTask;
import app.game2.GameSession;
import app.game2.Schedule;
import app.game3.GameController;
import app.dispatch.TextFormat;
import app.error.StringUtil;
import app.text.StringFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

public abstract class Statistic {
    public final String category;
    public final String code;
    public final String icon;
    public final float exchangeValue;
    // 1-based index of the Workplace constant
    public final int workplace;
    public final ArrayList workplaceParams;
    public final Schedule resetSchedule;
    /**
     * Registry read by getByCode, find and listBySchedule in insertion order; lookups lowercase
     * the code with the English locale, so keys stored with capitals are never found.
     */
    public static final LinkedHashMap byCode = new LinkedHashMap();

    static {
        // Runs a StartupAction through AppHelper.callSafely once, when the class is first
        // initialized.
        AppHelper.callSafely(new StartupAction(23), false);
    }

    public Statistic(JsonValue gameConfig) {
        // Without a default, getString throws when "type" is missing, so every config must name a
        // type even though the value is not kept here.
        gameConfig.getString("type");
        String name = gameConfig.name();
        String string = gameConfig.getString("icon", (String) null);
        float f = gameConfig.getFloat("exchange-value", 0.0f);
        Schedule schedule = Schedule.findByCode(gameConfig.getString("reset-schedule", (String) null));
        String string2 = gameConfig.getString("workplace", (String) null);
        // Category falls back to the node name, which is also the code.
        String string3 = gameConfig.getString("category", gameConfig.name());
        this.code = name;
        this.icon = string;
        this.exchangeValue = f;
        this.resetSchedule = schedule;
        // A missing "workplace" entry leaves string2 null, and split then throws
        // NullPointerException. The first part picks the workplace: "arena;a;b" gives 5 with
        // params a and b.
        String[] split = string2.split(";");
        String str = split[0];
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        int i;
        if (str.equals("cue")) {
            i = 1;
        } else if (str.equals("campaign")) {
            i = 2;
        } else if (str.equals("shop")) {
            i = 3;
        } else if (str.equals("quest")) {
            i = 4;
        } else if (str.equals("arena")) {
            i = 5;
        } else if (str.equals("privateLobby")) {
            i = 6;
        } else if (!str.equals("tower")) {
            // Any other first part, the empty string included, throws IllegalArgumentException.
            throw new IllegalArgumentException("No enum constant com.ftl.game.model.Workplace.".concat(str));
        } else {
            i = 7;
        }
        this.workplace = i;
        ArrayList arrayList = new ArrayList();
        this.workplaceParams = arrayList;
        // String.split drops trailing empty parts, so "cue;" gives workplace 1 with no params.
        arrayList.addAll(Arrays.asList(split).subList(1, split.length));
        arrayList.trimToSize();
        this.category = string3;
    }

    /**
     * A null or empty code gives null; a code missing from the registry throws, whereas find
     * returns null for it.
     */
    public static Statistic getByCode(String str) {
        if (str != null && !str.isEmpty()) {
            Statistic statistic = (Statistic) byCode.get(str.toLowerCase(Locale.ENGLISH));
            if (statistic != null) {
                return statistic;
            }
            throw new IllegalArgumentException(StringFormat.join("Statistics with code = ", str, " not found"));
        }
        return null;
    }

    public static LinkedList listBySchedule(Schedule schedule) {
        LinkedList linkedList = new LinkedList();
        for (Statistic statistic : (Collection<Statistic>) byCode.values()) {
            Schedule schedule2 = statistic.resetSchedule;
            // A null schedule matches nothing, so listBySchedule(null) returns an empty list.
            if (schedule2 != null && schedule2 == schedule) {
                linkedList.add(statistic);
            }
        }
        return linkedList;
    }

    public static Statistic find(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        return (Statistic) byCode.get(str.toLowerCase(Locale.ENGLISH));
    }

    public String describe(long j) {
        return TextFormat.format(AppHelper.getText("STATISTICS_DESC." + this.code), buildParams(j));
    }

    public final String formatGrade(String grade) {
        // Replaces "$grade$" in the icon text with the given grade.
        return TextFormat.replace(this.icon, "$grade$", grade);
    }

    /**
     * Subclasses add to this map. "resetSchedule" appears only when a schedule is set, while
     * "goal" is always present as the formatted value.
     */
    public HashMap buildParams(long value) {
        HashMap hashMap = new HashMap();
        Schedule schedule = this.resetSchedule;
        if (schedule != null) {
            hashMap.put("resetSchedule", schedule.getDisplayName());
        }
        hashMap.put("goal", TextFormat.formatNumber(value, "#,###"));
        return hashMap;
    }

    /**
     * The default reads the stored value from the profile; several subclasses override it to count
     * live state instead.
     */
    public long currentValue(GameSession gs) {
        return ((GameController) gs).profile.getStatistic(this);
    }

    public final void award(GameSession gs, long value) {
        // A zero increment is dropped before any task is created.
        if (value == 0) {
            return;
        }
        AppHelper.callSafely(new ReplayUpdateTask(this, gs, value), false);
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.resetSchedule);
        int i = this.workplace;
        // Maps workplace 1 to 7 back to its config name; any other number prints "null".
        return StringUtil.finish(new StringBuilder("Statistics{code='").append(this.code).append("', exchangeValue=").append(this.exchangeValue)
                .append(", schedule=").append(valueOf).append(", workplace="),
                i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? i != 6 ? i != 7 ? "null" : "tower" : "privateLobby" : "arena" : "quest" : "shop" : "campaign" : "cue",
                "}");
    }
}
