package extractor;

/**
 * Where the samples of a stream go.
 */
public interface SampleSource {
}
