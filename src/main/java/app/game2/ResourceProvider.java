/*
 * Lets wallet code ask a reward which resource it pays out.
 */
package app.game2;

public interface ResourceProvider {
    Resource getResource();
}
