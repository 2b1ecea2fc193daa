// Stand-in for a media session of the media SDK the code carries (media session connector), under the name the code gives it. Only the queue the code reads.
package app.media;

import java.util.ArrayList;
import java.util.List;

public class MediaSession {
    public final Queue session = new Queue();

    /** The session's queue. */
    public static final class Queue {
        public final List<Object> items = new ArrayList<>();
    }
}
