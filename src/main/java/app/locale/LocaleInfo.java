package app.locale;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The relative time texts of a locale ("moments ago", "3 hours ago", "in 2 days"): the units
 * with their formats. AppHelper.formatCurrency picks the unit and formats with it. The texts are
 * English for every locale.
 */
public final class LocaleInfo {
    private static final long MINUTE = 60000L;
    private static final long HOUR = 60L * MINUTE;
    private static final long DAY = 24L * HOUR;
    private static final long MONTH = 2629743830L;
    private static final long YEAR = 12L * MONTH;

    public final Locale locale;
    /** The format of each unit. */
    public final ConcurrentHashMap b = new ConcurrentHashMap();
    /** The units from the shortest to the longest, filled on first use. */
    public volatile List c;

    public LocaleInfo(Locale locale) {
        this.locale = locale;
        // Anything under a minute is "moments".
        b.put(new DurationUnit("moments", 1L, MINUTE), new UnitFormat("moments", "moments", "%s ago", "%s from now", false));
        add("minute", "minutes", MINUTE);
        add("hour", "hours", HOUR);
        add("day", "days", DAY);
        add("week", "weeks", 7L * DAY);
        add("month", "months", MONTH);
        add("year", "years", YEAR);
        add("decade", "decades", 10L * YEAR);
        add("century", "centuries", 100L * YEAR);
        add("millennium", "millennia", 1000L * YEAR);
    }

    private void add(String singular, String plural, long millisPerUnit) {
        b.put(new DurationUnit(singular, millisPerUnit, 0L), new UnitFormat(singular, plural, "%s ago", "%s from now", true));
    }
}
