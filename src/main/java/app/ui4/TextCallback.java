/*
 * Receives a string value and passes it to GameApp.loadUserDataStorage with the flags false and
 * true and null for the last two arguments.
 */
package app.ui4;

import app.game.GameApp;
import app.progression.ThrowingConsumer;

public final class TextCallback implements ThrowingConsumer {

    public final int kind;
    public final GameApp navigator;

    public TextCallback(final GameApp navigator, final int kind) {
        this.kind = kind;
        this.navigator = navigator;
    }

    @Override
    public void accept(final Object value) {
        // Each kind (0, 1 and any other) makes the same call, and the value must be a String or
        // the cast fails.
        switch (kind) {
            case 0: {
                final String address = (String) value;
                navigator.loadUserDataStorage(address, false, true, null, null);
                break;
            }
            case 1: {
                final String address = (String) value;
                navigator.loadUserDataStorage(address, false, true, null, null);
                break;
            }
            default: {
                final String address = (String) value;
                navigator.loadUserDataStorage(address, false, true, null, null);
                break;
            }
        }
    }
}
