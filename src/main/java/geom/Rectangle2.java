package geom;

import java.io.Serializable;
import java.util.Objects;

/**
 * A mutable holder. Equality and hash read all four fields, so changing them while stored in a
 * hash set breaks lookup.
 */
public final class Rectangle2 implements Serializable {

    public double x;
    public double y;
    public double width;
    public double height;

    /**
     * Default constructor.
     */
    public Rectangle2() {}

    public final boolean contains(final double x, final double y) {
        // All four edges are inclusive, so (0, 0, 10, 5) contains (10, 5). A negative width or
        // height, or any NaN, makes this false for every point.
        if(this.x <= x && this.x+width >= x && this.y <= y && this.y+height >= y) {
            return true;
        }
        else{
            return false;
        }
    }

    public final String toString() {
        return "[" + this.x + "," + this.y + "," + this.width + "," + this.height + "]";
    }

    public final boolean equals(final Object object) {
        if(this == object){
            return true;
        }
        else{
            if(object != null) {
                final Class classifier = object.getClass();
                if(Rectangle2.class == classifier) {
                    final Rectangle2 other = (Rectangle2)object;
                    // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, matching
                    // hashCode.
                    if (Double.compare(other.x, this.x) != 0 || Double.compare(other.y, this.y) != 0 || Double.compare(other.width, this.width) != 0 || Double.compare(other.height, this.height) != 0){
                        return false;
                    }
                    else{
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public final int hashCode() {
        return Objects.hash(this.x, this.y, this.width, this.height);
    }

    /**
     * Constructs this rectangle with the given components.
     *
     * @param x The x-component of the origin of this rectangle.
     * @param y The y-component of the origin of this rectangle.
     * @param width The extent of the first axis of this rectangle.
     * @param height The extent of the second axis of this rectangle.
     */
    public Rectangle2(final double x, final double y, final double width, final double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
