// Stand-in for the Facebook SDK's Conversions API response callback (com.facebook.appevents.cloudbridge, facebook-core), under the name the code gives it. Told the answer to a sent batch; this stand-in keeps no retry queue.
package app.capi;

import java.util.List;
import java.util.Map;

public final class CapiResponseHandler {
    public final List<Map<String, Object>> events;
    public final int kind;

    public CapiResponseHandler(List<Map<String, Object>> events, int kind) {
        this.events = events;
        this.kind = kind;
    }

    public void invoke(String response, Integer responseCode) {
    }
}
