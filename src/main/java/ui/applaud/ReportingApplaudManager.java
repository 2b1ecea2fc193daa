/*
 * Routes seven event names to handlers built once in the constructor. Breaking, ball in hand,
 * wrong-pocket pots and invalid cushion shots each get their own TurnToastNotifier, End gets a
 * match-result notifier, and Foul gets a ball notifier. A mapped name returns the same stored
 * instance on every call. Unknown names get a new ToastNotifier each time.
 */
package ui.applaud;

import app.dispatch.DisposableRegistry;
import app.notify3.BallToastNotifier;
import app.notify3.GatedToastNotifier;
import app.notify3.MatchResultToastNotifier;
import app.notify3.ToastNotifier;
import app.notify3.ToastSender;
import app.notify3.TurnToastNotifier;

import java.util.HashMap;

public final
class ReportingApplaudManager extends ApplaudManager {

    public final HashMap<String, ToastSender> handlers = new HashMap<>();

    /**
     * Unlike StandardApplaudManager, the gated handler is under
     * ReportFoulShot, and BallTypeSpecified has no entry.
     */
    public ReportingApplaudManager(DisposableRegistry host) {
        super(host);
        handlers.put("PlayerBreaking", new TurnToastNotifier());
        handlers.put("BallInHand", new TurnToastNotifier());
        handlers.put("BallPottedWrongPocket", new TurnToastNotifier());
        handlers.put("InvalidCushionShot", new TurnToastNotifier());
        handlers.put("End", new MatchResultToastNotifier());
        handlers.put("Foul", new BallToastNotifier());
        handlers.put("ReportFoulShot", new GatedToastNotifier());
    }

    @Override
    public ToastSender createHandler(String key) {
        var sender = handlers.get(key);
        return sender == null ? new ToastNotifier() : sender;
    }
}
