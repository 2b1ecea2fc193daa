// Stand-in for ExoPlayer's (androidx.media3) BandwidthMeter.EventListener.EventDispatcher.HandlerAndListener
// (decompiled here as ads.AdHolder): the registered listener of a bandwidth meter. Only the member
// that the code calls.
package ads;

import adevents.AdDispatcher;

public final class AdHolder {
    public final AdDispatcher dispatcher;

    public AdHolder(AdDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
