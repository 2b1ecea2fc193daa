/*
 * Mutable three-dimensional vector of doubles whose arithmetic methods mostly overwrite this
 * instance rather than return new ones. rotate builds a unit quaternion from an axis and an angle
 * inside the shared static IDENTITY object, then applies it to this vector. Equality and hashing
 * compare exact component values.
 */
package geom;

import com.badlogic.gdx.math.Matrix4;

import java.io.Serializable;
import java.util.Objects;

/**
 * Implements a vector in three-dimensional space.
 *
 * Supports vector assignment, cloning, addition, subtraction, rotation,
 *     scalar-vector multiplication, distance calculations and composite
 *     assignments.
 */
public final class Vector32 implements Serializable {

    /**
     * Set to (0,0,0,1) in the static block below.
     */
    public static final Quaternion IDENTITY;

    static{
        new Vector32(1, 0, 0);
        new Vector32(0, 1, 0);
        new Vector32(0, 0, 1);
        new Vector32(0, 0, 0);

        new Matrix4();
        final Quaternion quaternion = new Quaternion();
        quaternion.x = 0;
        quaternion.y = 0;
        quaternion.z = 0;
        quaternion.w = 1;
        IDENTITY = quaternion;
    }

    public double x;
    public double y;
    public double z;

    public final String toString() {
        return "("+this.x+","+this.y+","+this.z+")";
    }

    public final void setComponents(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void set(final Vector32 vector) {
        this.setComponents(vector.x, vector.y, vector.z);
    }

    public final Vector32 clone() {
        return new Vector32(this.x, this.y, this.z);
    }

    public final boolean equals(final Object object) {
        if(this == object) {
            return true;
        }
        else{
            if(object != null) {
                final Class classifier = object.getClass();
                if(Vector32.class == classifier) {
                    final Vector32 other = (Vector32)object;
                    // Double.compare makes NaN components equal and separates 0.0 from -0.0, in
                    // step with hashCode.
                    if (Double.compare(other.x, this.x) != 0 || Double.compare(other.y, this.y) != 0 || Double.compare(other.z, this.z) != 0) {
                        return false;
                    }
                    else {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public final int hashCode() {
        return Objects.hash(this.x, this.y, this.z);
    }

    /**
     * Like subtract, scale and lerp, this changes the receiver and returns nothing; clone first to
     * keep the original.
     */
    public final void add(final Vector32 vector) {
        setComponents(vector.x+this.x, vector.y+this.y, vector.z+this.z);
    }

    public final void subtract(final Vector32 vector) {
        setComponents(this.x-vector.x, this.y-vector.y, this.z-vector.z);
    }

    public final double dot(final Vector32 vector) {
        return this.x*vector.x+this.y*vector.y+this.z*vector.z;
    }

    public final double length() {
        return(double)Math.sqrt(this.x*this.x+this.y*this.y+this.z*this.z);
    }

    public final double lengthSquared() {
        return(double)(this.x*this.x+this.y*this.y+this.z*this.z);
    }

    public final void assign(final Vector32 vector) {
        this.x = vector.x;
        this.y = vector.y;
        this.z = vector.z;
    }

    public final double distanceTo(final Vector32 vector) {
        final double x = vector.x-this.x;
        final double y = vector.y-this.y;
        final double z = vector.z-this.z;
        return Math.sqrt(x*x+y*y+z*z);
    }

    public final double distanceToXY(final double x, final double y) {
        final double _x = this.x-x;
        final double _y = this.y-y;
        // The target point is taken at z = 0, so this vector's own z still counts: from (3,4,12)
        // to (0,0) the distance is 13.
        final double _z = 0-this.z;
        return Math.sqrt(_x*_x + _y*_y + _z*_z);
    }

    public final void normalize() {
        final double squared = lengthSquared();
        // A zero-length vector is left alone to avoid dividing by zero, and an exact length of 1
        // needs no work.
        if(squared != 0 && squared != 1) {
            scale(1/Math.sqrt(squared));
        }
    }

    public final void scale(final double scalar) {
        setComponents(this.x*scalar, this.y*scalar, this.z*scalar);
    }

    public final void addScaled(final Vector32 vector, final double scalar) {
        this.x = this.x+vector.x*scalar;
        this.y = this.y+vector.y*scalar;
        this.z = this.z+vector.z*scalar;
    }

    /**
     * A fraction of 0 keeps this vector, 1 reaches the other, and values outside 0..1 extrapolate;
     * from (0,0,0) toward (2,4,6), 0.5 gives (1,2,3).
     */
    public final void lerp(final Vector32 vector, final double fraction) {
        this.x = this.x+(vector.x-this.x)*fraction;
        this.y = this.y+(vector.y-this.y)*fraction;
        this.z = this.z+(vector.z-this.z)*fraction;
    }

    public final void rotate(final Vector32 vector, double degrees) {
        // The shared IDENTITY quaternion is reused as scratch space for the rotation
        Quaternion quaternion = IDENTITY;
        double length = (double)Math.sqrt(vector.x*vector.x+vector.y*vector.y+vector.z*vector.z);
        // A zero axis yields the identity rotation, which the formula below turns into an
        // unchanged vector.
        if(length == 0) {
            quaternion.x = 0;
            quaternion.y = 0;
            quaternion.z = 0;
            quaternion.w = 1;
        }
        else{
            double cos;
            final double x;
            final double y;
            final double z;
            final double w;

            final double normSquared;
            double sin ;

            // Multiplying the axis by this reciprocal makes it unit length, so axis*sin and cos
            // together form a unit quaternion.
            length = 1/length;
            // Reduce the angle to a single turn, then halve it
            degrees = degrees<0?Math.PI*2 - -degrees%(Math.PI*2):degrees%(Math.PI*2);
            // A negative angle maps to its positive equivalent first: -π/2 becomes 3π/2, then
            // halves to 3π/4.
            degrees = degrees/2;
            sin = (double)Math.sin(degrees);
            cos = (double)Math.cos(degrees);
            final Quaternion rotation;
            (rotation = quaternion).x = vector.x*length*sin;
            rotation.y = vector.y*length*sin;
            rotation.z = vector.z*length*sin;
            rotation.w = cos;
            x = rotation.x;
            y = rotation.y;
            z = rotation.z;
            w = rotation.w;

            // Since sin² + cos² = 1, this is normally 1 within rounding, and the rescale below
            // runs only if it drifts by more than 1e-6.
            normSquared = x*x+y*y+z*z+w*w;
            if (normSquared != 0) {
                // Normalise unless already of unit length
                if (!(Math.abs(normSquared-1) <= 1E-6)) {
                    sin = Math.sqrt(normSquared);
                    rotation.w /= sin;
                    rotation.x /= sin;
                    rotation.y /= sin;
                    rotation.z /= sin;
                }
            }
        }

        // Copying into locals means the result comes entirely from the old values before this
        // vector is overwritten.
        double rx = this.x, ry = this.y, rz = this.z;
        double qx = quaternion.x, qy = quaternion.y, qz = quaternion.z, qw = quaternion.w;

        // Applies v' = v + w*t + (q x t) with t = 2(q x v), the expanded form of q·v·q⁻¹. Rotating
        // (1,0,0) about (0,0,1) by π/2 gives q = (0,0,0.707,0.707), t = (0,1.414,0) and the result
        // (0,1,0).
        double ix = (qy * rz - qz * ry) * 2;
        double iy = (qz * rx - qx * rz) * 2;
        double iz = (qx * ry - qy * rx) * 2;

        double a = rx + qw * ix + qy * iz - qz * iy;
        double b = ry + qw * iy + qz * ix - qx * iz;
        double c = rz + qw * iz + qx * iy - qy * ix;

        this.x = a ;
        this.y = b;
        this.z = c;
    }

    public Vector32(final Vector32 vector) {
        this.set(vector);
    }

    public Vector32(final double x, final double y, final double z) {

        this.setComponents(x, y, z);
    }

    public Vector32() {}
}
