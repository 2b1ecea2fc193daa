// Stand-in for the spine-libgdx AnimationState members that its event queue reads (listeners, trackEntryPool, animationsChanged are
// package-private in the library, so not usable from here); decompiled here as app.network.Viewport.
package app.network;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.spine.AnimationState.AnimationStateListener;
import com.esotericsoftware.spine.AnimationState.TrackEntry;

public class Viewport {
    public final SnapshotArray<AnimationStateListener> listeners = new SnapshotArray<>(true, 16, AnimationStateListener.class);
    public final Pool<TrackEntry> entryPool = new Pool<TrackEntry>() {
        @Override
        protected TrackEntry newObject() {
            return new TrackEntry();
        }
    };
    public boolean changed;
}
