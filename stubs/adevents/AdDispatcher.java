// Stand-in for ExoPlayer's (androidx.media3) DefaultAnalyticsCollector as a bandwidth listener
// (decompiled here as adevents.AdDispatcher): session.bundles is its media period queue; an event
// is stamped with an event time and handed to every analytics listener. Only the members that the
// code calls.
package adevents;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import app.ads.dispatch.CacheKey;
import app.event.Consumer;
import app.messaging.AdSessionContext;
import app.model.CacheValue;

public class AdDispatcher {
    public final AdSessionContext session;
    public final List listeners = new ArrayList();

    public AdDispatcher(AdSessionContext session) {
        this.session = session;
    }

    /** The event time of a period (null: no period); there is no player timeline here. */
    public CacheKey createKey(CacheValue periodId) {
        long now = SystemClock.elapsedRealtime();
        return new CacheKey(now, null, 0, periodId, now, null, 0, periodId, 0L, 0L);
    }

    public void submitEvent(CacheKey eventTime, int eventFlag, Consumer event) {
        for (Object listener : listeners) {
            event.invoke(listener);
        }
    }
}
