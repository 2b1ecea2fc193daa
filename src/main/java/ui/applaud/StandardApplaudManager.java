/*
 * Maps eight event names to handlers created once in the constructor. Four turn-related names each
 * get their own TurnToastNotifier, End gets a match-result notifier, Foul a ball notifier,
 * BallTypeSpecified a ball-type notifier and FinalBallHitOnOpen a gated notifier. Repeated calls
 * for a mapped name share one handler, while unknown names get a new ToastNotifier each time.
 */
package ui.applaud;

import app.dispatch.DisposableRegistry;
import app.notify3.BallToastNotifier;
import app.notify3.BallTypeToastNotifier;
import app.notify3.GatedToastNotifier;
import app.notify3.MatchResultToastNotifier;
import app.notify3.ToastNotifier;
import app.notify3.ToastSender;
import app.notify3.TurnToastNotifier;

import java.util.HashMap;

public final
class StandardApplaudManager extends ApplaudManager {

    public final HashMap<String, ToastSender> handlers = new HashMap<>();

    public StandardApplaudManager(DisposableRegistry host) {
        super(host);
        handlers.put("PlayerBreaking", new TurnToastNotifier());
        handlers.put("BallInHand", new TurnToastNotifier());
        handlers.put("BallPottedWrongPocket", new TurnToastNotifier());
        handlers.put("InvalidCushionShot", new TurnToastNotifier());
        handlers.put("End", new MatchResultToastNotifier());
        handlers.put("Foul", new BallToastNotifier());
        handlers.put("BallTypeSpecified", new BallTypeToastNotifier());
        handlers.put("FinalBallHitOnOpen", new GatedToastNotifier());
    }

    @Override
    public ToastSender createHandler(String key) {
        var sender = handlers.get(key);
        return sender == null ? new ToastNotifier() : sender;
    }
}
