/*
 * Hands every event name a new ToastNotifier on each call, and ignores the key.
 */
package ui.applaud;

import app.dispatch.DisposableRegistry;
import app.notify3.ToastNotifier;
import app.notify3.ToastSender;

public final
class BasicApplaudManager extends ApplaudManager {

    public BasicApplaudManager(DisposableRegistry host) {
        super(host);
    }

    @Override
    public ToastSender createHandler(String key) {
        return new ToastNotifier();
    }
}
