// Stand-in for the media SDK's helper that passes a session queue on (media session connector), under the name the code gives it. This stand-in keeps the last queue only.
package app.media;

import java.util.ArrayList;
import java.util.List;

public class MediaSessionHelper {
    public final List<Object> items = new ArrayList<>();

    public static void update(MediaSessionHelper helper, List<?> items) {
        helper.items.clear();
        helper.items.addAll(items);
    }
}
