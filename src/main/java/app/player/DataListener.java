package app.player;

/**
 * Receives the data collected by a DataSink.
 */
public interface DataListener {
}
