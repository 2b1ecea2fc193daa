package app.stream;

import java.util.List;

/**
 * The track groups currently available to the player.
 */
public final class StreamInfo {
    public final List groups;

    public StreamInfo(List groups) {
        this.groups = groups;
    }
}
