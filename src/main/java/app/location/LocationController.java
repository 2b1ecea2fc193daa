/*
 * Declares access to the last known Android Location, plus start and stop calls that take a Kotlin
 * Continuation, which is how suspending functions look from Java. It also declares the OneSignal
 * IEventNotifier subscription methods.
 */
package app.location;

import kotlin.coroutines.Continuation;

import android.location.Location;

import com.onesignal.common.events.IEventNotifier;

public interface LocationController extends IEventNotifier {
    Location getLastLocation();

    Object start(Continuation continuation);

    Object stop(Continuation continuation);

    @Override // com.onesignal.common.events.IEventNotifier
    boolean getHasSubscribers();

    @Override // com.onesignal.common.events.IEventNotifier
    void subscribe(Object obj);

    @Override // com.onesignal.common.events.IEventNotifier
    void unsubscribe(Object obj);
}
