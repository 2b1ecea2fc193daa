package graphics.mesh;

/**
 * The polygon that a builder clips against; the builder only holds it as its current mesh.
 */
public class PolygonMesh {
}
