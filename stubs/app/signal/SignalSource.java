// Stand-in for an SDK event source handed to combined listeners: only the members that the code calls.
package app.signal;

public interface SignalSource {
}
