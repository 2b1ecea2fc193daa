/*
 * Maps only "End", to one shared MatchResultToastNotifier built in the constructor; every other
 * key gets a new ToastNotifier on each call.
 */
package ui.applaud;

import app.dispatch.DisposableRegistry;
import app.notify3.MatchResultToastNotifier;
import app.notify3.ToastNotifier;
import app.notify3.ToastSender;

import java.util.HashMap;

public final
class MinimalApplaudManager extends ApplaudManager {

    public final HashMap<String, ToastSender> handlers = new HashMap<>();

    public MinimalApplaudManager(DisposableRegistry host) {
        super(host);
        handlers.put("End", new MatchResultToastNotifier());
    }

    @Override
    public ToastSender createHandler(String key) {
        var sender = handlers.get(key);
        return sender == null ? new ToastNotifier() : sender;
    }
}
