/*
 * Holds four mutable double components with equality and hashing by exact value.
 */
package geom;

import java.io.Serializable;
import java.util.Objects;

public final class Quaternion implements Serializable {

    /**
     * The x-component of this quaternion.
     */
    public double x;
    /**
     * The y-component of this quaternion.
     */
    public double y;
    /**
     * The z-component of this quaternion.
     */
    public double z;
    /**
     * The w-component of this quaternion.
     */
    public double w;


    public final String toString() {
        return "[" + this.x + "|" + this.y + "|" + this.z + "|" + this.w + "]";
    }

    public final boolean equals(final Object object) {
        if(this == object) {
            return true;
        }
        else{
            if(object != null) {
                final Class classifier = object.getClass();
                // The classes must match exactly; instanceof is not used.
                if(Quaternion.class == classifier) {
                    final Quaternion other = (Quaternion)object;
                    // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, in
                    // step with the boxed values hashed in hashCode.
                    if (Double.compare(other.x, this.x) != 0 || Double.compare(other.y, this.y) != 0 || Double.compare(other.z, this.z) != 0 || Double.compare(other.w, this.w) != 0){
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
        return Objects.hash(this.x, this.y, this.z, this.w);
    }
}
