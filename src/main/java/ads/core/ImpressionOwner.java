/*
 * Names who reports an ad's impression: the native side, JavaScript, or no one.
 */
package ads.core;

public enum ImpressionOwner {
    NATIVE,
    JAVASCRIPT,
    NONE
}
