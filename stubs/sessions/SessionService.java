// Stand-in for Firebase Sessions' FirebaseSessions (firebase-sessions): holds its parts, sends nothing.
package sessions;

import appcore.AppInstance;
import kotlin.coroutines.CoroutineContext;
import settings.SessionSettings;

public class SessionService {
    public final AppInstance app;
    public final SessionSettings settings;
    public final CoroutineContext backgroundContext;
    public final ServiceBinder binder;

    /**
     * Only stores its arguments, whereas the Firebase constructor starts session setup on the
     * background context.
     */
    public SessionService(AppInstance app, SessionSettings settings, CoroutineContext backgroundContext, ServiceBinder binder) {
        this.app = app;
        this.settings = settings;
        this.backgroundContext = backgroundContext;
        this.binder = binder;
    }
}
