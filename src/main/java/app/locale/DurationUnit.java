package app.locale;

/**
 * A unit of a relative time text ("3 hours ago"): its length and how many of it are shown before
 * the next longer unit takes over.
 */
public final class DurationUnit {
    /** The unit's name, e.g. "hour"; also its key in LocaleInfo's formats (see a()). */
    public final String name;
    /** The most of this unit that are shown; 0: as many as make one of the next longer unit. */
    public final long b;
    /** The unit's length in milliseconds. */
    public final long c;

    public DurationUnit(String name, long millisPerUnit, long maxQuantity) {
        this.name = name;
        this.c = millisPerUnit;
        this.b = maxQuantity;
    }

    /** The key that finds the unit's format. */
    public String a() {
        return name;
    }
}
