package app.state;

/**
 * An entry of a media container, tagged with its type.
 */
public interface StateEntry {
    int getType();
}
