// Stand-in for Firebase Messaging's intent hand-off (delivers an intent once a task completes): only the members that the code calls.
package app.messaging;

import android.content.Intent;

public interface IntentReceiver {
    void deliver(Intent intent);
}
