/*
 * Checks that queued animation events, once drained, reach the entry's own listener first and then
 * the listeners shared on the state, in the order they were queued. The test fills the queue's
 * backing array directly with flat records: a QueueEventType, then the TrackEntry, and for an
 * event record the Event as well. It also queues one end through the public call.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.EventData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The animation event queue: drain hands each queued event to the entry's listener, then to the shared ones. */
public class NetworkMonitorTest {

    @Test
    public void drainedEventsReachTheEntrysListenerAndTheSharedOnes() {
        List<String> heard = new ArrayList<>();
        Viewport state = new Viewport();
        state.listeners.add(listener("shared ", heard));
        TrackEntry entry = state.entryPool.obtain();
        entry.setListener(listener("own ", heard));
        NetworkMonitor queue = new NetworkMonitor(state);
        @SuppressWarnings("unchecked")
        Array<Object> events = (Array<Object>) queue.connectivityManager;
        events.addAll(QueueEventType.start, entry, QueueEventType.event, entry, new Event(0, new EventData("hit")));
        queue.end(entry);
        queue.drain();
        // Each record is heard twice, with the own listener ahead of the shared one. The end
        // record is expected to be followed by a dispose for the same entry.
        assertEquals(List.of("own start", "shared start", "own event hit", "shared event hit",
                "own end", "shared end", "own dispose", "shared dispose"), heard);
    }

    /**
     * Each callback appends the given prefix plus the callback's name, so the list records both
     * who heard and what was heard, in call order.
     */
    private static AnimationStateAdapter listener(String who, List<String> heard) {
        return new AnimationStateAdapter() {
            @Override public void start(TrackEntry entry) { heard.add(who + "start"); }
            @Override public void end(TrackEntry entry) { heard.add(who + "end"); }
            @Override public void dispose(TrackEntry entry) { heard.add(who + "dispose"); }
            @Override public void event(TrackEntry entry, Event event) { heard.add(who + "event " + event.getData().getName()); }
        };
    }
}
