package metadata;

/**
 * Collects media metadata (title, artist, ...) from metadata entries.
 */
public class MetadataBuilder {
}
