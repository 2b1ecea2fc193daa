/*
 * Adds nothing to PathBase, inheriting its spacing vectors and jitterPoint.
 */
package geometry.path;

public final class PathVariant extends PathBase {
}
