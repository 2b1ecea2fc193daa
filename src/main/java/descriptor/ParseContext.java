package descriptor;

/**
 * The buffer a metadata section is decoded from, with its time.
 */
public class ParseContext {
    public long timeUs;
}
