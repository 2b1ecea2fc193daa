// Stand-in for Firebase Messaging's EnhancedIntentService (handles one intent): only the members that the code calls.
package app.service;

import android.content.Intent;

public abstract class AlarmManagerConnection {
    public abstract void handleIntent(Intent intent);
}
