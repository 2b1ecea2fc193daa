/*
 * Holds reusable working buffers and an ear-clipping triangulator for building a PolygonMesh. It
 * also has a static helper that puts a flat x,y vertex list into one winding order by its shoelace
 * sum. reset drops the current mesh and sub-polygon list and clears workY, workZ, workIndices and
 * vertices, but only when a mesh is set.
 */
package graphics.polygon;

import graphics.mesh.PolygonMesh;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

import com.badlogic.gdx.math.EarClippingTriangulator;

public final class PolygonBuilder {
    public PolygonMesh currentMesh;
    public Array subPolygons;
    public final EarClippingTriangulator triangulator = new EarClippingTriangulator();
    public final FloatArray vertices = new FloatArray();
    public final FloatArray workX = new FloatArray(128);
    public final FloatArray workY = new FloatArray(128);
    public final FloatArray workZ = new FloatArray(128);
    public final ShortArray workIndices = new ShortArray(128);
    public final FloatArray workTemp = new FloatArray();

    public static void ensureCounterClockwise(FloatArray floatArray) {
        float[] fArr = floatArray.items;
        int i = floatArray.size;
        // f starts with the closing edge from the last vertex back to the first. The loop then
        // adds x_i*y_(i+1) - x_(i+1)*y_i for each following pair, giving twice the signed area
        // over the first size floats.
        float f = (fArr[i - 2] * fArr[1]) - (fArr[0] * fArr[i - 1]);
        for (int i2 = 0; i2 < i - 3; i2 += 2) {
            int i3 = i2 + 1;
            f += (fArr[i2] * fArr[i3 + 2]) - (fArr[i2 + 2] * fArr[i3]);
        }
        // A negative sum returns early. A positive or zero sum reverses the vertices. For example,
        // the square (0,0),(1,0),(1,1),(0,1) sums to 2 and is reversed.
        if (f < 0.0f) {
            return;
        }
        // Swaps whole x,y pairs from both ends toward the middle. For 4 vertices (size 8), pair 0
        // swaps with pair 6 and pair 2 with pair 4; an odd count leaves the middle pair in place.
        int i4 = i >> 1;
        int i5 = i - 2;
        for (int i6 = 0; i6 < i4; i6 += 2) {
            float f2 = fArr[i6];
            int i7 = i6 + 1;
            float f3 = fArr[i7];
            int i8 = i5 - i6;
            int i9 = i8 + 1;
            fArr[i6] = fArr[i8];
            fArr[i7] = fArr[i9];
            fArr[i8] = f2;
            fArr[i9] = f3;
        }
    }

    public final void reset() {
        // Does nothing when no mesh is set, so the buffers are cleared only once per mesh.
        if (this.currentMesh == null) {
            return;
        }
        this.currentMesh = null;
        this.subPolygons = null;
        this.workY.clear();
        this.workZ.clear();
        this.workIndices.clear();
        this.vertices.clear();
    }
}
