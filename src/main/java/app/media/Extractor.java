package app.media;

/**
 * A media container reader that the player picks by format; the extension extractors (FLAC, MIDI)
 * are looked up by name and must be of this type.
 */
public interface Extractor {
}
