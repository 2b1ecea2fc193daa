// Stand-in for an SDK listener told of a signal (two can be combined into one): only the members that the code calls.
package app.signal;

public interface BiConsumerAction {
    void onSignal(SignalSource source);
}
