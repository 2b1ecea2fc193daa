// Stand-in for a listener entry of WorkManager's constraint trackers (androidx.work.impl.constraints, work-runtime), under the name the code gives it: the last value it was told and its observer.
package app.constraints;

public class ObserverEntry {
    public Object value;
    public final Object observer;

    public ObserverEntry(Object observer) {
        this.observer = observer;
    }

    /** Tells the observer the new value; this stand-in has no observer to tell. */
    public void notifyObserver(Object observer, Object newValue) {
    }
}
