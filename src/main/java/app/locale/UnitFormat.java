package app.locale;

/**
 * The text of one unit: its singular and plural names and the patterns for past and future
 * ("%s ago", "in %s"). A unit without a number (such as "moments") leaves the number out.
 */
public final class UnitFormat {
    public final String singular;
    public final String plural;
    public final String pastPattern;
    public final String futurePattern;
    public final boolean withNumber;

    public UnitFormat(String singular, String plural, String pastPattern, String futurePattern, boolean withNumber) {
        this.singular = singular;
        this.plural = plural;
        this.pastPattern = pastPattern;
        this.futurePattern = futurePattern;
        this.withNumber = withNumber;
    }

    /** The amount of the duration, e.g. "3 hours". */
    public String c(SplitDuration duration) {
        if (!withNumber) {
            return singular;
        }
        long quantity = duration.roundedQuantity();
        return quantity + " " + (quantity == 1L ? singular : plural);
    }

    /** The amount placed in the past or future pattern, e.g. "3 hours ago". */
    public String a(SplitDuration duration, String amount) {
        return String.format(duration.isInPast() ? pastPattern : futurePattern, amount);
    }
}
