/*
 * Concrete ApiConnection that passes its id and ordered set straight to the superclass.
 */
package app.game;

import app.api2.ApiConnection;

import java.util.LinkedHashSet;

public final class GameApiConnection extends ApiConnection {

    public GameApiConnection(String id, LinkedHashSet decoder) {
        super(id, decoder);
    }

}
