package app.telemetry;

import app.transport.TransportImpl;

/**
 * Sends crash reports through its transport channel.
 */
public final class TelemetryReporter {
    public final TransportImpl channel;

    public TelemetryReporter(TransportImpl channel) {
        this.channel = channel;
    }
}
