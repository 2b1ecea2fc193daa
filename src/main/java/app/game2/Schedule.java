/*
 * A named repeating time window, defined by a period and an offset, with a static registry keyed
 * by lower-case code. getByCode throws on an unknown code, while findByCode returns null; both
 * return null for a null or empty code. The time methods derive period boundaries from the server
 * clock.
 */
package app.game2;

import app.game.AppHelper;
import app.replay.StartupAction;
import app.text.StringFormat;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;

public final class Schedule {
    public static final LinkedHashMap schedules = new LinkedHashMap();

    static {
        AppHelper.callSafely(new StartupAction(16), false);
    }

    public final String code;

    public final long offset;
    public final long period;

    public Schedule(String str, long period, long offset) {
        this.code = str;
        this.period = period;
        this.offset = offset;
    }

    public static Schedule getByCode(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        Schedule schedule = (Schedule) schedules.get(str.toLowerCase(Locale.ENGLISH));
        if (schedule == null) {
            throw new IllegalArgumentException(StringFormat.concat("Schedule with code = ", str, " not found"));
        }
        return schedule;
    }

    public static Schedule findByCode(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        return (Schedule) schedules.get(str.toLowerCase(Locale.ENGLISH));
    }

    public final long getRemainingTime() {
        long serverTime = AppHelper.getServerTime();
        // getNextResetTime rounds down to the start of the current period, so adding one period
        // gives its end. With period 100, offset 0 and time 250, this is 300 - 250 = 50.
        return (getNextResetTime(serverTime) + this.period) - serverTime;
    }

    public final String getDisplayName() {
        return AppHelper.getText("SCHEDULE." + this.code);
    }

    public final long getNextResetTime(long time) {
        long offset = this.offset;
        long period = this.period;
        // Floors time plus offset to a multiple of period, then shifts back by offset: with period
        // 100, offset 30 and time 250, the result is (280/100)*100 - 30 = 170. A zero period
        // throws ArithmeticException.
        return (((time + offset) / period) * period) - offset;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Schedule schedule = (Schedule) obj;
        // Two schedules are equal when their codes match exactly, case included; period and offset
        // are not compared.
        return this.code.equals(schedule.code);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.code) + 469;
    }

    @Override
    public final String toString() {
        return this.code;
    }
}
