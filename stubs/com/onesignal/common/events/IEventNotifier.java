// Stand-in for OneSignal's com.onesignal.common.events.IEventNotifier (onesignal core): a source of events that handlers subscribe to.
package com.onesignal.common.events;

public interface IEventNotifier<THandler> {
    boolean getHasSubscribers();

    void subscribe(THandler handler);

    void unsubscribe(THandler handler);
}
