// Stand-in for Firebase Messaging's RequestDeduplicator (pending token requests by sender): only the members that the code calls.
package app.messaging;

import app.collections.ArrayMapBase;

public final class TokenBroadcaster {
    public final ArrayMapBase pending = new ArrayMapBase();
}
