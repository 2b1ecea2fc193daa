package app.media;

/**
 * An object that a bundle creator (fromBundle) rebuilds from a saved Bundle.
 */
public interface BundleResult {
}
