package app.dispatch;

import com.badlogic.gdx.utils.Disposable;

import java.util.Collection;
import java.util.HashMap;

/**
 * Collects disposable objects by key and disposes them all at once.
 */
public final class DisposableRegistry implements Disposable {
    /**
     * Set to null by dispose(). While it is null, register() disposes objects at once, until
     * reopen() creates a new map.
     */
    public HashMap<String, Disposable> disposables = new HashMap<>();

    public DisposableRegistry() { }

    /** Registers {@code obj} to the disposables state if it implements the {@link Disposable} interface. */
    public final void register(String key, Object obj) {
        // If the object is not a Disposable, then don't take any action.
        if(!(obj instanceof Disposable disposable)) return;
        // If disposables is not null: add object to it.
        synchronized(this) {
            // A key already present is replaced, and the object it held is not disposed here.
            if(disposables != null) disposables.put(key, disposable);
            // Else: object is added after disposal, immediately dispose it anyways.
            else disposable.dispose();
        }
    }
    /** Reopens this registry to allow for more disposables to be registered. */
    public final void reopen() {
        synchronized(this) {
            // Reopening a registry that is still open keeps its existing entries.
            if(disposables == null) disposables = new HashMap<>();
        }
    }

    @Override public final void dispose() {
        synchronized(this) {
            // A second dispose() call does nothing.
            if(disposables == null) return;
            // Dispose each entry, then nullify the map to close it.
            for(Disposable disposable: (Collection<Disposable>) disposables.values())
                disposable.dispose();
            disposables = null;
        }
    }
}
