package geom;

/**
 * A point on the table plane, as stored for ball positions.
 */
public final class Position {

    public double x;
    public double y;

    public Position() {}

    public Position(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + this.x + "," + this.y + ")";
    }
}
