package app.math;

/**
 * An interval of directions [start, end] in radians, kept as the shorter arc between its two
 * ends: start is wrapped into [-π, π) and end lies in [start, start + π].
 */
public final class AngleRange {

    private static final double TWO_PI = Math.PI * 2.0;

    public double start;
    public double end;

    public AngleRange(double start, double end) {
        this.start = start;
        this.end = end;
        normalize();
    }

    /** Wraps an angle into [-π, π). */
    public static double wrapAngle(double angle) {
        double wrapped = (angle + Math.PI) % TWO_PI;
        if (wrapped < 0.0) {
            wrapped += TWO_PI;
        }
        return wrapped - Math.PI;
    }

    /** Puts the ends back into the shorter-arc form; their order does not matter. */
    public void normalize() {
        double width = wrapAngle(end - start);
        double low = width < 0.0 ? start + width : start;
        this.start = wrapAngle(low);
        this.end = this.start + Math.abs(width);
    }

    /** The value moved by whole turns to lie within π of the reference. */
    private static double near(double value, double reference) {
        return reference + wrapAngle(value - reference);
    }

    public void setMin(double value) {
        this.start = near(value, this.start);
    }

    public void setMax(double value) {
        this.end = near(value, this.end);
    }

    public boolean overlaps(AngleRange other) {
        double middle = (start + end) / 2.0;
        double otherMiddle = near((other.start + other.end) / 2.0, middle);
        double otherHalf = (other.end - other.start) / 2.0;
        return otherMiddle + otherHalf >= start && otherMiddle - otherHalf <= end;
    }

    /** True when every direction of the other range lies within this one. */
    public boolean containsRange(AngleRange other) {
        double middle = (start + end) / 2.0;
        double otherMiddle = near((other.start + other.end) / 2.0, middle);
        double otherHalf = (other.end - other.start) / 2.0;
        return otherMiddle - otherHalf >= start && otherMiddle + otherHalf <= end;
    }

    /**
     * Removes the blocked directions from this range. When they cut it in two, the wider side is
     * kept. Returns false when no direction is left.
     */
    public boolean narrowTo(AngleRange blocked) {
        double middle = (start + end) / 2.0;
        double blockedMiddle = near((blocked.start + blocked.end) / 2.0, middle);
        double blockedHalf = (blocked.end - blocked.start) / 2.0;
        double blockedStart = blockedMiddle - blockedHalf;
        double blockedEnd = blockedMiddle + blockedHalf;
        if (blockedEnd <= start || blockedStart >= end) {
            return true;
        }
        double lowerWidth = blockedStart - start;
        double upperWidth = end - blockedEnd;
        if (lowerWidth <= 0.0 && upperWidth <= 0.0) {
            return false;
        }
        if (lowerWidth >= upperWidth) {
            this.end = blockedStart;
        } else {
            this.start = blockedEnd;
        }
        return true;
    }

    @Override
    public String toString() {
        return "[" + start + ", " + end + "]";
    }
}
