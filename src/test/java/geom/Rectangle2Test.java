/*
 * Tests Rectangle2.contains on the rectangle built from (0, 0, 10, 5): both corners count as
 * inside, a point just past 10 does not.
 */
package geom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Rectangle2Test {

    @Test
    public void containsTakesEveryEdgeAndRejectsOutsideOrNegativeExtent() {
        Rectangle2 r = new Rectangle2(0, 0, 10, 5);
        // Both edges are inclusive: the far corner (10, 5) is inside.
        assertTrue(r.contains(10, 5));
        assertTrue(r.contains(0, 0));
        assertFalse(r.contains(10.01, 2));
        // With a negative third argument, even the origin is outside.
        assertFalse(new Rectangle2(0, 0, -1, 5).contains(0, 0));
    }
}
